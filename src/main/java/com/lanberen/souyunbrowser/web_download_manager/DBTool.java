/*
 * Static helpers over the LitePal DataSupport API for download tasks (FileLocalBean), bookmarks
 * (CollectBean) and browsing history (HistoryBean), plus a url lookup on SaveUrlBean. Download
 * rows are found by uniqSign, and most writes that change a task pass the bean to the
 * ShuoWanSqliteObserver singleton through notifyAdd, notifyUpdate or notifyDelete;
 * updateDownloadSize and resetDownloadState write without notifying. The download methods are
 * synchronized on the DBTool class, so their read-then-write steps do not interleave with each
 * other, while the bookmark and history methods are not synchronized. Many queries catch
 * exceptions, print them and return null, so callers must handle a null list as well as an empty
 * one.
 */
package com.lanberen.souyunbrowser.web_download_manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanberen.souyunbrowser.bean.SaveUrlBean;
import com.lanberen.souyunbrowser.record.CollectBean;
import com.lanberen.souyunbrowser.record.HistoryBean;
import com.lanberen.souyunbrowser.utils.DeleteFileUtils;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DBTool {

	/**
	 * 插入新任务，已存在相同uniqSign的任务则更新
	 * @param mFileLocalBean
	 */
	public synchronized static void addDownloadApkInfo(FileLocalBean mFileLocalBean) {
		// A null bean or an empty uniqSign is ignored, so nothing is written and no observer is
		// notified.
		if(mFileLocalBean==null || TextUtils.isEmpty(mFileLocalBean.getUniqSign())) {
			return;
		}
		// LIKE with no wildcard acts as an equality test, which in SQLite ignores ASCII case, so
		// keys that differ only in case count as the same task.
		List<FileLocalBean> list=DataSupport.where("uniqSign like ? ", mFileLocalBean.getUniqSign()).limit(1).find(FileLocalBean.class);
		if(list==null || list.size()<1) {
			// No existing row means a new insert, reported to observers as an add rather than an
			// update.
			mFileLocalBean.save();
			ShuoWanSqliteObserver.getInstance().notifyAdd(mFileLocalBean);
		}
		else {
            // Only these columns are copied onto the stored row, so columns not listed here, such
            // as downloadUrl and pkgName, which other queries use, keep their stored values.
            ContentValues mContentValues=new ContentValues();
            mContentValues.put("savePath", mFileLocalBean.getSavePath());
            mContentValues.put("state", mFileLocalBean.getState());
            mContentValues.put("currentPos", mFileLocalBean.getCurrentPos());
            mContentValues.put("endPos", mFileLocalBean.getEndPos());
            mContentValues.put("fileName", mFileLocalBean.getFileName());
            mContentValues.put("iconRes", mFileLocalBean.getIconRes());
            mContentValues.put("netState", mFileLocalBean.getNetState());
            mContentValues.put("speed", mFileLocalBean.getSpeed());
            mContentValues.put("fileType", mFileLocalBean.getFileType());
            mContentValues.put("mime", mFileLocalBean.getMime());
            mContentValues.put("uniqSign", mFileLocalBean.getUniqSign());
            // updateAll rewrites every row whose uniqSign matches, not just the single row fetched
            // above with limit(1).
            DataSupport.updateAll(FileLocalBean.class, mContentValues, "uniqSign like ? ", mFileLocalBean.getUniqSign());
            ShuoWanSqliteObserver.getInstance().notifyUpdate(mFileLocalBean);
		}
	}
	
	/**
	 * 插入任务或更新
	 * @param mFileLocalBean
	 */
	public synchronized static void updateDownloadApkInfo(FileLocalBean mFileLocalBean) {
		if(mFileLocalBean==null || TextUtils.isEmpty(mFileLocalBean.getUniqSign())) {
			return;
		}
		
		// Same insert-or-update path as addDownloadApkInfo, so callers get identical behaviour
		// from either; a change to one should be mirrored in the other.
		List<FileLocalBean> list=DataSupport.where("uniqSign like ? ", mFileLocalBean.getUniqSign()).limit(1).find(FileLocalBean.class);
		if(list==null || list.size()<1) {
			mFileLocalBean.save();
			ShuoWanSqliteObserver.getInstance().notifyAdd(mFileLocalBean);
		}
		else {
            ContentValues mContentValues=new ContentValues();
            mContentValues.put("savePath", mFileLocalBean.getSavePath());
            mContentValues.put("state", mFileLocalBean.getState());
            mContentValues.put("currentPos", mFileLocalBean.getCurrentPos());
            mContentValues.put("endPos", mFileLocalBean.getEndPos());
            mContentValues.put("fileName", mFileLocalBean.getFileName());
            mContentValues.put("iconRes", mFileLocalBean.getIconRes());
            mContentValues.put("netState", mFileLocalBean.getNetState());
            mContentValues.put("speed", mFileLocalBean.getSpeed());
            mContentValues.put("fileType", mFileLocalBean.getFileType());
            mContentValues.put("mime", mFileLocalBean.getMime());
            mContentValues.put("uniqSign", mFileLocalBean.getUniqSign());
            DataSupport.updateAll(FileLocalBean.class, mContentValues, "uniqSign like ? ", mFileLocalBean.getUniqSign());
            ShuoWanSqliteObserver.getInstance().notifyUpdate(mFileLocalBean);
		}
	}
	
	/**
	 * 更新当前位置与速度
	 * @param mFileLocalBean
	 */
	public synchronized static void updateDownloadProgress(FileLocalBean mFileLocalBean) {
		// Null or keyless beans are skipped, but nothing checks that a row exists.
		if(mFileLocalBean==null || TextUtils.isEmpty(mFileLocalBean.getUniqSign())) {
			return;
		}
        ContentValues mContentValues=new ContentValues();
        mContentValues.put("currentPos", mFileLocalBean.getCurrentPos());
        mContentValues.put("speed", mFileLocalBean.getSpeed());
        // Only currentPos and speed change; if no row matches, no row changes, yet notifyUpdate
        // below still fires.
        DataSupport.updateAll(FileLocalBean.class, mContentValues, "uniqSign like ? ", mFileLocalBean.getUniqSign());
        ShuoWanSqliteObserver.getInstance().notifyUpdate(mFileLocalBean);
	}
	
	/**
	 * 更新下载状态
	 * @param mFileLocalBean
	 */
	public synchronized static void updateDownloadState(FileLocalBean mFileLocalBean) {
		// Unlike the other methods there is no null check, so a null bean throws a
		// NullPointerException here.
		if(TextUtils.isEmpty(mFileLocalBean.getUniqSign())) {
			return;
		}
		List<FileLocalBean> list=DataSupport.where("uniqSign like ? ", mFileLocalBean.getUniqSign()).limit(1).find(FileLocalBean.class);
		// Observers are notified only when a matching row was found, unlike
		// updateDownloadProgress.
		if(list!=null && list.size()>0) {
            ContentValues mContentValues=new ContentValues();
            mContentValues.put("state", mFileLocalBean.getState());
            DataSupport.updateAll(FileLocalBean.class, mContentValues, "uniqSign like ? ", mFileLocalBean.getUniqSign());
            ShuoWanSqliteObserver.getInstance().notifyUpdate(mFileLocalBean);
		}
	}
	
	/**
	 * 存储文件大小
	 * @param uniqSign
	 * @param fileSize
	 */
	public synchronized static void updateDownloadSize(String uniqSign, long fileSize) {
		if(TextUtils.isEmpty(uniqSign)) {
			return;
		}
		List<FileLocalBean> list=DataSupport.where("uniqSign like ? ", uniqSign).limit(1).find(FileLocalBean.class);
		if(list!=null && list.size()>0) {
            ContentValues mContentValues=new ContentValues();
            mContentValues.put("endPos", fileSize);
            // endPos holds the total size; this write sends no observer notification, so listeners
            // see it only on a later update.
            DataSupport.updateAll(FileLocalBean.class, mContentValues, "uniqSign like ? ", uniqSign);
		}
	}
	
	/**
	 * 删除下载任务及其本地文件
	 * @param uniqSign
	 */
	public synchronized static void deleteDownloadApkInfo(String uniqSign) {
		if(TextUtils.isEmpty(uniqSign)) {
			return;
		}
		
		// The row is read before deleting because afterwards its savePath could no longer be
		// fetched from the table.
		List<FileLocalBean> list=DataSupport.where("uniqSign like ? ", uniqSign).limit(1).find(FileLocalBean.class);
		if(list!=null && list.size()>0) {
			DataSupport.deleteAll(FileLocalBean.class, "uniqSign like ? ", uniqSign);
            // Observers receive the stored bean as it was before deletion, not a bean supplied by
            // the caller.
            ShuoWanSqliteObserver.getInstance().notifyDelete(list.get(0));
			// The local file path comes from the stored row, so the file removed is the one
			// recorded for this task.
			new DeleteFileUtils().execute(new String[]{list.get(0).getSavePath()});
		}
	}
	
	/**
	 * 根据uniqSign获取具体下载任务
	 */
	public synchronized static FileLocalBean queryDownloadApkInfo(String uniqSign) {
		// Returns null for an empty key or no match; query exceptions are not caught here and
		// reach the caller.
		FileLocalBean mFileLocalBean=null;
		if(!TextUtils.isEmpty(uniqSign)) {
			List<FileLocalBean> list=DataSupport.where("uniqSign like ? ", uniqSign).limit(1).find(FileLocalBean.class);
			if(list!=null && list.size()>0) {
				mFileLocalBean=list.get(0);
			}
		}
		return mFileLocalBean;
	}
	
	/**
	 * 根据pkgName获取具体下载任务
	 */
	public synchronized static FileLocalBean queryDownloadApkInfoByPkg(String pkgName) {
		FileLocalBean mFileLocalBean=null;
		if(!TextUtils.isEmpty(pkgName)) {
			// Same lookup as queryDownloadApkInfo but matched on pkgName; with several matches
			// only the first returned row is used.
			List<FileLocalBean> list=DataSupport.where("pkgName like ? ", pkgName).limit(1).find(FileLocalBean.class);
			if(list!=null && list.size()>0) {
				mFileLocalBean=list.get(0);
			}
		}
		return mFileLocalBean;
	}
	
	/**
	 * 根据状态获取下载任务
	 * @param state
	 * @return
	 */
	public synchronized static List<FileLocalBean> queryDownloadApkInfoByState(int state) {
    	List<FileLocalBean> items = null;
    	try {
        	// An exception yields null rather than an empty list, so callers must check for both.
        	items = DataSupport.where("state = ?", String.valueOf(state)).find(FileLocalBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
	
    /**
     * 根据下载地址获取下载任务
     * @param downloadUrl
     * @return
     */
    public synchronized static List<FileLocalBean> queryDownloadApkInfoByUrl(String downloadUrl) {
    	List<FileLocalBean> items = null;
    	try {
        	// Matched with =, so unlike the uniqSign lookups this comparison is case-sensitive.
        	items = DataSupport.where("downloadUrl = ?", downloadUrl).find(FileLocalBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
    }
	
    /**
     * 根据下载地址获取下载地址
     * @param url
     * @return
     */
    public synchronized static List<SaveUrlBean> queryDownloadUrl(String url) {
    	List<SaveUrlBean> items = null;
    	try {
        	// Queries SaveUrlBean rows, not download tasks, matching url with LIKE.
        	items = DataSupport.where("url like ?", url).find(SaveUrlBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
    }
    
    /**
     * 根据文件名获取下载任务
     * @param fileName
     * @return
     */
    public synchronized static List<FileLocalBean> queryDownloadApkInfoByName(String fileName) {
    	List<FileLocalBean> items = null;
    	try {
        	// fileName is matched with LIKE, so the caller may pass % or _ wildcards for partial
        	// matches.
        	items = DataSupport.where("fileName like ?", fileName).find(FileLocalBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
    }
    
    /**
	 * 获取所有下载记录
	 */
	public synchronized static List<FileLocalBean> queryAllDownloadInfo() {
		List<FileLocalBean> list=null;
		try {
			list=DataSupport.findAll(FileLocalBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 查询FileLocalBean列表中最上面的元素(按优先级排列)
	 * 依次按state为1、2、4、5、6查找，返回第一个有任务的状态中id最大的一条
	 * 没任务返回null
	 */
	public synchronized static FileLocalBean queryDownloadManagerIndicator() {
		try {
			// States are tried in this fixed priority; state 3 is never considered. Example: with
			// no state-1 rows and state-2 rows of ids 7 and 9, the id desc order returns id 9.
			int[] states = {1, 2, 4, 5, 6};
			// The bound 5 equals states.length; adding a state means changing both.
			for (int i = 0; i < 5; i++) {
				int mState = states[i];
				List<FileLocalBean> items = DataSupport.order("id desc").where("state = ?", String.valueOf(mState)).find(FileLocalBean.class);
				if (items != null && items.size() > 0) {
					return items.get(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 重置下载状态：state为1或2的任务改为4
	 */
	public synchronized static void resetDownloadState() {
		// The update runs on a new thread, so this method returns before any row changes and the
		// class lock is released before the writes happen; an immediate query may still see states
		// 1 or 2.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ContentValues mContentValues = new ContentValues();
				mContentValues.put("state", 4);
				
				// Two separate updates both set state to 4, so a row in state 1 or 2 ends in 4
				// regardless of order.
				DataSupport.updateAll(FileLocalBean.class, mContentValues, "state = ? ", String.valueOf(1));
				DataSupport.updateAll(FileLocalBean.class, mContentValues, "state = ? ", String.valueOf(2));
			}
		}).start();
	}
	
	/*****************CollectBean操作start************************/
	/**
	 * 已有相同地址的收藏时先删除旧的再保存
	 * */
	public static void addCollect(CollectBean bean) {
		try {
			if(bean != null && !TextUtils.isEmpty(bean.url)) {
				// queryCollectByUrl matches url exactly with =, unlike the LIKE lookups for
				// downloads.
				CollectBean tmp = queryCollectByUrl(bean.url);
				if(tmp == null) {
					bean.save();
				}
				else {
					try {
						// deleteCollect removes every row with this url, so earlier duplicates
						// collapse into the single row saved next.
						deleteCollect(tmp.url);
					}
					catch(Exception e) {
						// A failed delete is only printed and the save still runs, which can leave
						// two rows for one url.
						e.printStackTrace();
					}
					bean.save();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteCollect(String url) {
		if(!TextUtils.isEmpty(url)) {
			// Deletes every bookmark whose url matches exactly; an empty url deletes nothing.
			DataSupport.deleteAll(CollectBean.class, "url = ? ", url);
		}
	}
	
	public static void deleteCollectByTitle(String title) {
		if(!TextUtils.isEmpty(title)) {
			DataSupport.deleteAll(CollectBean.class, "title = ? ", title);
		}
	}
	
	/**
	 * 根据id删除
	 * */
	public static void deleteCollectById(String id) {
		if(!TextUtils.isEmpty(id)) {
			DataSupport.deleteAll(CollectBean.class, "id = ? ", id);
		}
	}
	
	public static List<CollectBean> getAllCollected() {
		try {
			// The id > -1 condition matches every row; the result is ordered by id, largest first.
			return DataSupport.order("id desc").where("id > ?", String.valueOf(-1)).find(CollectBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
	public static CollectBean queryCollectByUrl(String url) {
		if(!TextUtils.isEmpty(url)) {
			try {
				// With several rows for one url only the first returned row is used.
				List<CollectBean> items = DataSupport.where("url = ?", String.valueOf(url)).find(CollectBean.class);
				if (items != null && items.size() > 0) {
					return items.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static CollectBean queryCollectByTitle(String title) {
		if(!TextUtils.isEmpty(title)) {
			try {
				List<CollectBean> items = DataSupport.where("title = ?", String.valueOf(title)).find(CollectBean.class);
				if (items != null && items.size() > 0) {
					return items.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/*****************CollectBean操作end************************/
	
	/*****************HistoryBean操作start************************/
	/**
	 * 可以重复添加同样地址的URL
	 * */
	public static void addHistory(HistoryBean bean) {
		// No duplicate check, so each visit adds a row even for a url already stored.
		if(bean != null && !TextUtils.isEmpty(bean.url)) {
			bean.save();
		}
	}
	
	/**
	 * 根据id删除
	 * */
	public static void deleteHistoryById(String id) {
		if(!TextUtils.isEmpty(id)) {
			DataSupport.deleteAll(HistoryBean.class, "id = ? ", id);
		}
	}
	
	/**
	 * 按id倒序返回所有历史记录
	 * */
	public static List<HistoryBean> getAllHistory() {
		try {
			// Same ordering as getAllCollected: all rows, largest id first, null on error.
			return DataSupport.order("id desc").where("id > ?", String.valueOf(-1)).find(HistoryBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
	public static HistoryBean queryHistoryBeanByUrl(String url) {
		if(TextUtils.isEmpty(url) == false) {
			try {
				// Returns the first row whose url matches exactly, or null when none matches or
				// the query fails.
				List<HistoryBean> items = DataSupport.where("url = ?", String.valueOf(url)).find(HistoryBean.class);
				if (items != null && items.size() > 0) {
					return items.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static HistoryBean queryHistoryBeanByTitle(String title) {
		if(TextUtils.isEmpty(title) == false) {
			try {
				List<HistoryBean> items = DataSupport.where("title = ?", String.valueOf(title)).find(HistoryBean.class);
				if (items != null && items.size() > 0) {
					return items.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 返回historybean表中最后一行的id，出错返回-1
	 * */
	public static int query() {
		// Starts at 0, so an empty table returns 0, not -1; only an exception gives -1.
		int lastIndex = 0;
		try {
			// No ORDER BY is used, so the value kept is the id of the last row in the order the
			// cursor yields them. Example: rows read as ids 3, 5, 8 leave lastIndex at 8.
			Cursor cursor = DataSupport.findBySQL("SELECT historybean.id FROM historybean");
			while (cursor.moveToNext()) {
				lastIndex = cursor.getInt(cursor.getColumnIndex("id"));
			}
			cursor.close();
			return lastIndex;
		} catch (Exception e) {
			return -1;
		}
	}
	/*****************HistoryBean操作end************************/
}
