// Stand-in for Matisse's Picasso image engine (com.zhihu.matisse, not served by Maven Central).
// The stand-in picks through the system's picker, which draws its own thumbnails, so the engine
// has nothing to load.
package com.zhihu.matisse.engine.impl;

public class PicassoEngine {
}
