/*
 * Re-exports the base ImageLoadManager in this package without adding anything.
 */
package com.yd.activity.util.image;

public class ImageLoadManager extends com.yd.base.util.image.ImageLoadManager {
}
