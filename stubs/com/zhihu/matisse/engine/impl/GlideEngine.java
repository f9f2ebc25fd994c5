/*
 * Stand-in for Matisse (com.zhihu.matisse): the Glide image engine that Matisse's grid draws its
 * thumbnails with. The system picker used here draws its own, so this only marks the choice.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
