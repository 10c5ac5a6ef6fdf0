// Stand-in for Album's callback (com.yanzhenjie:album, served only in a pre-AndroidX form).
package com.yanzhenjie.album;

public interface Action<T> {

    void onAction(T result);
}
