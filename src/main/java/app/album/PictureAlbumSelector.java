package app.album;

import com.brivatia.resource.ui.filepick.PictureAlbumUI;

import f.a.u.e_2;

/**
 * Hands the value to PictureAlbumUI and passes it on unchanged.
 */
public final class PictureAlbumSelector implements e_2<Integer, Integer> {
    /**
     * Holds no state, so one shared instance serves every use.
     */
    public static final PictureAlbumSelector INSTANCE = new PictureAlbumSelector();

    @Override
    public final Integer apply(Integer num) throws Exception {
        PictureAlbumUI.clearLocalMediaCache(num);
        return num;
    }
}
