/*
 * Subclasses the base help POJO without adding members, giving this package its own type.
 */
package com.yd.task.cpc.pojo;

public class HelpPoJo extends com.yd.base.pojo.HelpPoJo {
}
