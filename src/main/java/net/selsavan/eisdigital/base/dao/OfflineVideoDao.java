/*
 * Keeps a local table of offline videos with at most one row per videoId. save deletes any row for
 * the id before inserting, so later reads see only the newest values. findById, findAll and
 * checkVideoIdOffline read rows back through Cursors from BaseService.getDB().
 */
package net.selsavan.eisdigital.base.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.pojo.OfflineVideo;

public class OfflineVideoDao extends BaseService {

	public OfflineVideoDao(Context context) {
		super(context);
	}

	/**
	 * Returns true only when the id is non-null and both the delete and the insert run without an
	 * exception. A null id leaves the table untouched and returns false. The thumbnail field is
	 * written to the thumbnailPath column.
	 */
	public boolean save(OfflineVideo offlineVideo) {

		try {

			if (offlineVideo.getVideoId() != null) {
				deleteByVideoId(offlineVideo.getVideoId());

				StringBuilder sb = new StringBuilder();
				sb.append(
						"INSERT into offlinevideo (videoId, title, videoLink,description, thumbnailPath, uploadDate) ")
						.append(" VALUES (?,?,?,?,?,?) ");

				List<Object> params = new ArrayList<Object>();
				params.add(offlineVideo.getVideoId());
				params.add(offlineVideo.getTitle());
				params.add(offlineVideo.getVideoLink());
				params.add(offlineVideo.getDescription());
				params.add(offlineVideo.getThumbnail());
				params.add(offlineVideo.getUploadDate());

				getDB().execSQL(sb.toString(), params.toArray());

				return true;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public void deleteByVideoId(Integer videoId) {
		String sql = "DELETE FROM offlinevideo WHERE videoId=" + videoId;
		getDB().execSQL(sql);
	}

	public void deleteAll() {
		String sql = "DELETE FROM offlinevideo";
		getDB().execSQL(sql);
	}

	/**
	 * With no matching row this returns a fresh OfflineVideo with unset fields, not null, so
	 * presence is tested with checkVideoIdOffline. If several rows matched, the loop leaves the
	 * last row's values.
	 */
	public OfflineVideo findById(Integer videoId) {

		StringBuilder sb = new StringBuilder();

		sb.append(" SELECT ").append(" videoId").append(" , title")
				.append(" , videoLink").append(" ,description")
				.append(" , thumbnailPath").append(" , uploadDate ")
				.append(" FROM offlinevideo WHERE videoId=" + videoId);

		Cursor cursor = getDB().rawQuery(sb.toString(), null);
		OfflineVideo video = new OfflineVideo();

		while (cursor.moveToNext()) {

			video.setVideoId(cursor.getInt(0));
			video.setTitle(cursor.getString(1));
			video.setVideoLink(cursor.getString(2));
			video.setDescription(cursor.getString(3));
			video.setThumbnail(cursor.getString(4));
			video.setUploadDate(cursor.getString(5));
		}
		cursor.close();

		return video;
	}

	/**
	 * Highest videoId first; for example, ids 4, 9 and 2 come back as 9, 4, 2.
	 */
	public List<OfflineVideo> findAll() {

		StringBuilder sb = new StringBuilder();

		sb.append(" SELECT ").append(" videoId").append(" , title")
				.append(" , videoLink").append(" ,description")
				.append(" , thumbnailPath").append(" , uploadDate ")
				.append(" FROM offlinevideo ").append(" ORDER BY videoId DESC ");

		Cursor cursor = getDB().rawQuery(sb.toString(), null);
		List<OfflineVideo> videos = new ArrayList<OfflineVideo>();

		while (cursor.moveToNext()) {

			OfflineVideo video = new OfflineVideo();
			video.setVideoId(cursor.getInt(0));
			video.setTitle(cursor.getString(1));
			video.setVideoLink(cursor.getString(2));
			video.setDescription(cursor.getString(3));
			video.setThumbnail(cursor.getString(4));
			video.setUploadDate(cursor.getString(5));

			videos.add(video);

		}
		cursor.close();

		return videos;
	}

	/**
	 * Finding Video Id is already present in Database or Offline
	 */
	public Boolean checkVideoIdOffline(Integer videoId) {
		// COUNT yields one row, so count is set once. A null videoId makes "videoId=null", which
		// matches nothing and gives false.
		StringBuilder sb = new StringBuilder();
		sb.append(" SELECT ").append(" COUNT(videoId) as offlineVideoCount")
				.append(" FROM offlinevideo " + "WHERE videoId=" + videoId);

		Cursor cursor = getDB().rawQuery(sb.toString(), null);

		Integer count = 0;

		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count > 0;
	}

}
