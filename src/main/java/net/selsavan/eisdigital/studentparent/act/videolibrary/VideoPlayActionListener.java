package net.selsavan.eisdigital.studentparent.act.videolibrary;

import com.selsavan.videolib.videoliblogindetail.videodto.VideoDTO;

/**
 * How the video services hand a fetched video to the player screen: first initVideoData, then
 * onPlayExoPlayer with the MP4 URL and the position (ms) to resume at.
 */
public interface VideoPlayActionListener {
    void onPlayExoPlayer(String videoUrl, Integer lastPlayPos);

    void initVideoData(VideoDTO videoDTO);
}
