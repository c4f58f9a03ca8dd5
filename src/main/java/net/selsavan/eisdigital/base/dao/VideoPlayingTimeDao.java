/*
 * Stores one playback position per video, keyed by videoId. save replaces the row by deleting and
 * then inserting, getSeekTime reads the stored currentDuration back with 0 as the default, and
 * findAll lists every stored entry.
 */
package net.selsavan.eisdigital.base.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.pojo.VideoPlayingTime;

public class VideoPlayingTimeDao extends BaseService {

	public VideoPlayingTimeDao(Context context) {
		super(context);
	}

	/**
	 * Positions of 10000 or less are not stored, and because the delete is skipped too, any
	 * earlier position for that video stays. For example, 10000 returns false, while 10001
	 * replaces the row and returns true. An exception during the delete or insert is printed and
	 * gives false.
	 */
	public boolean save(Integer videoId, long currentDuration,long totalDuration) {

		if (videoId != null && currentDuration>10000) {

			try {
				deleteByVideoId(videoId);

				StringBuilder sb = new StringBuilder();
				sb.append(
						"INSERT into videoplayingtime(videoId, currentDuration, totalDuration) ")
						.append(" VALUES (?,?,?) ");

				List<Object> params = new ArrayList<Object>();
				params.add(videoId);
				params.add(currentDuration);
				params.add(totalDuration);
				
				getDB().execSQL(sb.toString(), params.toArray());

				return true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void deleteByVideoId(Integer videoId) {
		String sql = "DELETE FROM videoplayingtime WHERE videoId=" + videoId;

		getDB().execSQL(sql);
	}

	public void deleteAll() {
		String sql = "DELETE FROM videoplayingtime";
		getDB().execSQL(sql);
	}
	
	/**
	 * Returns 0 for a null id, for a video with no saved row, or when the query throws; otherwise
	 * it returns the stored currentDuration.
	 */
	public Long getSeekTime(Integer videoId){

		Long seekTime=0l;
		if(videoId==null){
			return seekTime;
		}
		try {
			String sql = "SELECT currentDuration FROM videoplayingtime " +
					"WHERE videoId="+videoId;
			Cursor cursor = getDB().rawQuery(sql, null);
			if (cursor.moveToNext()) {
				seekTime=cursor.getLong(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return seekTime;
	}

	/**
	 * Rows come back in no set order, since the query has no ORDER BY.
	 */
	public List<VideoPlayingTime> findAll(){
		StringBuilder sb = new StringBuilder();

		sb.append(" SELECT videoId ")
				.append(" , currentDuration")
				.append(" , totalDuration")
				.append(" FROM videoplayingtime");


		Cursor cursor = getDB().rawQuery(sb.toString(), null);

		List<VideoPlayingTime> videoPlayingTimes = new ArrayList<>();

		while (cursor.moveToNext()) {
			VideoPlayingTime videoPlayingTime = new VideoPlayingTime();
			videoPlayingTime.setVideoId(cursor.getInt(0));
			videoPlayingTime.setCurrentDuration(cursor.getLong(1));
			videoPlayingTime.setTotalDuration(cursor.getLong(2));
			videoPlayingTimes.add(videoPlayingTime);
		}
		cursor.close();

		return videoPlayingTimes;
	}


}
