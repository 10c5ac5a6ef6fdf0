// Stand-in for Luban's listener (top.zibin:Luban, not served by Maven Central). Called on the main
// thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    /** The compressed file, or the original when it was small enough to be left as it is. */
    void onSuccess(File file);

    void onError(Throwable e);
}
