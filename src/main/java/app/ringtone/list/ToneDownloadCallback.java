package app.ringtone.list;

import java.io.File;

import x4.g_2;

/**
 * Keeps the tone a download belongs to, next to the target file given to the base constructor.
 */
public final class ToneDownloadCallback extends g_2 {

    public final ToneItem tone;

    public ToneDownloadCallback(ToneItem toneItem, File file) {
        super(file);
        this.tone = toneItem;
    }


}
