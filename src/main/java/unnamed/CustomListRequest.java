package unnamed;

public class CustomListRequest<P, Q, T> {

    // ---- generated members
    private com.tortemex.news2.listen_audio.data.AudioAlbumBean result;

    public com.tortemex.news2.listen_audio.data.AudioAlbumBean getResult() {
        return result;
    }
}
