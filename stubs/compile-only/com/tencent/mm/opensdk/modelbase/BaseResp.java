/* Compile-time stand-in, not in the build, until the task.manager issue (web and pay) joins; then delete it. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
}
