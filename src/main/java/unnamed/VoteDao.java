/*
 * Records which options a user chose in a vote and answers later questions about those choices,
 * using table_vote_items in the shared database from DatabaseManager. saveChosenVote writes one
 * row per checked option inside a transaction. getChosenItemIds and hasVoteItems read those rows
 * back by vote id and question id. Each method pairs acquireDatabase with releaseDatabase in a
 * finally block and reports errors through logging or a null or false result instead of throwing.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.ResultArray;
import com.tortemex.news2.bean.SurveyItem;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户投票选项
 */
@WorkerThread
@NBSInstrumented
public class VoteDao {

	/**
	 * 保存投票选项
	 */
	public void saveChosenVote(String voteId, ResultArray resultArray) {
		if (null == resultArray || TextUtils.isEmpty(voteId)) {
			return;
		}

		// A question id is required, and a result with fewer than two options is treated as
		// nothing to save.
		if (TextUtils.isEmpty(resultArray.getQuestionid()) || null == resultArray.getOption()
				|| resultArray.getOption().size() < 2) {
			return;
		}

		String qid = resultArray.getQuestionid();
		ArrayList<SurveyItem> items = resultArray.getOption();
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().acquireDatabase();
			// All checked options from one call are inserted in a single transaction, so they are
			// kept or discarded together.
			db.beginTransaction();
			for (int i = 0; i < items.size(); i++) {
				SurveyItem item = items.get(i);
				if (item.isChecked()) {
					String itemId = item.getItemid();
					if (TextUtils.isEmpty(itemId)) {
						AppLogger.warn("VoteDBManager", "itemid is null");
						// Returning here skips setTransactionSuccessful. The finally block's
						// endTransaction then rolls back rows already inserted for earlier checked
						// options in this call.
						return;
					}

					ContentValues cv = new ContentValues();
					cv.put("vote_id", voteId);
					cv.put("questionid_id", qid);
					cv.put("item_id", itemId);
					// Composite value: vote v1, question q2 and item i3 give v1_q2_i3.
					cv.put("question_item_id", voteId + "_" + qid + "_" + itemId);
					cv.put("item_title", item.getTitle());
					// uid is added only when a non-empty uid is stored in UserAccountPrefs;
					// otherwise the column is left out of the row.
					if (!TextUtils.isEmpty(UserAccountPrefs.getInstance().getString("uid"))) {
						cv.put("uid", UserAccountPrefs.getInstance().getString("uid"));
					}
					long id;
					// CONFLICT_REPLACE overwrites a row that clashes on a unique constraint, so
					// saving the same choice again replaces it instead of failing.
					if (!(db instanceof SQLiteDatabase)) {
						id = db.insertWithOnConflict("table_vote_items", null, cv,
								SQLiteDatabase.CONFLICT_REPLACE);
					} else {
						id = NBSSQLiteInstrumentation.insertWithOnConflict(db, "table_vote_items", null, cv,
								SQLiteDatabase.CONFLICT_REPLACE);
					}
					AppLogger.warn("VoteDBManager", "insertWithOnConflict:" + id);
				}

			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			AppLogger.error("VoteDBManager", "insertChoseVote exception:" + e.getMessage());
		} finally {
			// The nested finally blocks make releaseDatabase run even if endTransaction throws.
			try {
				if (null != db) {
					try {
						db.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} finally {
				DatabaseManager.getInstance().releaseDatabase();
			}
		}

	}

	/**
	 * 查询发出去的投票的选项id
	 */
	public List<String> getChosenItemIds(String voteId, String questionId) {
		// Returns null, never an empty list, for missing arguments, no matching rows, or an error.
		if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(questionId)) {
			return null;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager.getInstance().acquireDatabase();
			String[] bindArgs = new String[] { voteId, questionId };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.query("table_vote_items", (String[]) null, "vote_id =? and questionid_id =? ",
						bindArgs, (String) null, (String) null, (String) null);
			} else {
				cursor = NBSSQLiteInstrumentation.query(db, "table_vote_items", (String[]) null,
						"vote_id =? and questionid_id =? ", bindArgs, (String) null, (String) null, (String) null);
			}
			if (cursor != null) {
				List<String> itemIds = new ArrayList<>();
				while (cursor.moveToNext()) {
					// Adds one id per matching row, in cursor order.
					itemIds.add(cursor.getString(cursor.getColumnIndex("item_id")));
				}
				if(!itemIds.isEmpty()){
					return itemIds;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(cursor);
			DatabaseManager.getInstance().releaseDatabase();
		}
		return null;
	}

	/**
	 * 判断投票id是否已投过票
	 */
	public boolean hasVoteItems(String voteId) {
		if(TextUtils.isEmpty(voteId)){
			return false;
		}
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = DatabaseManager.getInstance().acquireDatabase();
			String[] bindArgs = new String[] { voteId };
			if (!(db instanceof SQLiteDatabase)) {
				c = db.query("table_vote_items", (String[]) null, "vote_id =? ", bindArgs, (String) null,
						(String) null, (String) null);
			} else {
				c = NBSSQLiteInstrumentation.query(db, "table_vote_items", (String[]) null, "vote_id =? ",
						bindArgs, (String) null, (String) null, (String) null);
			}
			if (c != null) {
				while (c.moveToNext()) {
					String itemId = c.getString(c.getColumnIndex("item_id"));
					// A row counts as a vote only when its item_id is non-empty; rows with an
					// empty one are skipped.
					if (!TextUtils.isEmpty(itemId)) {
						// Returning from inside the try still runs the finally block, which closes
						// the cursor and releases the database.
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			FileUtils.closeQuietly(c);
			DatabaseManager.getInstance().releaseDatabase();
		}
		return false;
	}

}
