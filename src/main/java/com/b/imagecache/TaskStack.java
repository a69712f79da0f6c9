package com.b.imagecache;

import java.util.Stack;

/**
 * ImageTask-Stack to keep the list of image urls that need to be loaded
 */
final class TaskStack
{
    /**
     * Holds ImageTask objects. Its monitor also carries the wait/notify between display and the
     * loader thread.
     */
    final Stack tasks;
    final ImageLoader loader;

    TaskStack(ImageLoader loader)
    {
       this.loader = loader;
       tasks = new Stack();
    }
}
