/*
 * Sends a user's survey answers to the server and keeps local vote state in step with the result.
 * A submit method builds a URL from each question's `userChoice` fragments and starts a
 * non-cacheable load task. On a successful reply the listener recomputes option percentages,
 * persists the chosen items through `VoteDao` and fills two static in-memory caches. The
 * `SubmitCallback` then hears success or a localized failure hint. The read-side helpers
 * (`hasVoted`, `isAlreadyVoted`, `getChosenArray`) check those caches first and the database
 * second, so a vote shows as cast before it can be reloaded from the server.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.ResultArray;
import com.tortemex.news2.bean.SurveyHttpResult;
import com.tortemex.news2.bean.SurveyInfo;
import com.tortemex.news2.bean.SurveyItem;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.SurveyResult;
import com.tortemex.news2.channel.entity.Extension;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 调查提交辅助类
 */
public class SurveySubmitHelper {
    /**
     * Holds the last submitted `ResultArray` of each question under the key "surveyId_questionId"
     * (for example "5_12"). `cacheChosenArray` writes it; `hasLocalChoice` and `getChosenArray`
     * read it.
     */
    public static HashMap<String, ResultArray> resultCache = new HashMap<>();
    /**
     * Maps a survey id to its participant total, kept as a string. `markJoined` writes it, and so
     * does a successful single-question submit. Any non-empty entry makes `isAlreadyVoted` return
     * true.
     */
    public static HashMap<String, String> totalCache = new HashMap<>();

    /**
     * 构建调查提交url
     */
    private static String buildSurveyUrl(String id, SurveyList surveyList, boolean isLogin) {
        // Returning null means there is nothing to submit; `submitSurvey` turns a null or empty
        // URL into an `onFail` call without sending any request.
        if (null == surveyList || TextUtils.isEmpty(id) || surveyList.getResult() == null) {
            return null;
        }
        StringBuffer url = new StringBuffer(AppConfig.SURVEY_SUBMIT_URL + id);
        appendLoginParams(isLogin, url);
        // Questions checked are limited to the size of `questionids`, falling back to 1 when
        // survey info is missing, and also to the number of results. With 3 question ids but 2
        // results, only 2 are checked.
        int count = 1;
        if (null != surveyList.getSurveyinfo() && null != surveyList.getSurveyinfo().getQuestionids()) {
            count = surveyList.getSurveyinfo().getQuestionids().size();
        }
        List<SurveyResult> resultList = surveyList.getResult();
        for (int i = 0; i < count && i < resultList.size(); i++) {
            ResultArray resultArray = resultList.get(i).getResultArray();
            // Each choice is already a full query fragment in `buildUrlParam` form, so it is
            // appended as is. The URL ends up as the base plus id, then the optional login params,
            // then every "&sur[q][]=item" fragment.
            LinkedHashSet<String> mUserChoice = resultArray.getUserChoice();
            // A single unanswered question in range aborts the whole URL, after logging its
            // 1-based position.
            if (mUserChoice.size() == 0) {
                AppLogger.verbose("Survey", "\u7b2c" + (i + 1) + "\u9898\u672a\u9009");
                return null;
            }
            for (String it : mUserChoice) {
                url.append(it);
            }
        }
        return url.toString();
    }

    /**
     * 提交结果处理
     */
    private static void onSubmitResult(String id, String sourceFragment, BeanLoadTask<?, ?, SurveyHttpResult> task, SubmitCallback submitCallback) {
        int statusSuccess = task.getResult().getIfsuccess();
        String msg = task.getResult().getMsg();
        // A reply saying the vote was already submitted counts as success too, so the callback and
        // refresher run the same way for a repeat vote.
        if (isSubmitSuccess(statusSuccess, msg)) {
            if (submitCallback != null) {
                submitCallback.onSuccess();
            }
            SurveyRefresher.notifySubmitted(id, sourceFragment);
        } else {
            // The generic failure text is replaced only when the server message exactly equals the
            // localized expiry string.
            String failText = IfengNewsApp.getInstance().getString(R.string.survey_submit_fail_other);
            String voteExpire = IfengNewsApp.getInstance().getString(R.string.survey_is_expire);
            if (voteExpire.equals(msg)) {
                failText = voteExpire;
            }
            if (submitCallback != null) {
                submitCallback.onFail(failText);
            }
        }
    }

    /**
     * 提交整个调查
     *
     * @param id             调查id
     * @param isLogin        是否带登录参数
     * @param sourceFrag     来源页面
     * @param surveyList     调查数据
     * @param submitCallback 提交回调
     */
    public static void submitSurvey(final String id, boolean isLogin, final String sourceFrag, final SurveyList surveyList, final SubmitCallback submitCallback) {
        String url = buildSurveyUrl(id, surveyList, isLogin);
        // With no URL (for example an unanswered question) or no network, the caller is told at
        // once and no task is started.
        if (TextUtils.isEmpty(url) || !NetworkUtil.isNetworkAvailable()) {
            if (submitCallback != null) {
                submitCallback.onFail(IfengNewsApp.getInstance().getString(R.string.survey_submit_fail_tip));
            }
            return;
        }
        BeanLoadListener<SurveyHttpResult> submitListener = new BeanLoadListener<SurveyHttpResult>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, SurveyHttpResult> task) {
                // Updates the local state only when `isSubmitSuccess` holds. `computePercentages`
                // adds the user's own choices to the counts, `markShown` records the survey id
                // with 1, and `saveVotes` stores the choices and bumps the join count.
                if (null != task && null != task.getResult()) {
                    if (isSubmitSuccess(task.getResult().getIfsuccess(), task.getResult().getMsg())) {
                        // 更新每一题的投票百分比数据
                        for (SurveyResult result : surveyList.getResult()) {
                            computePercentages(result.getResultArray());
                        }
                        SurveyVoteStore.markShown(IfengNewsApp.getInstance(), id, 1);
                        // 保存用户选择项并更新参与量
                        saveVotes(surveyList);
                    }
                } else {
                    // A missing task or result is sent through `loadFail`, so the callback
                    // receives the generic failure tip.
                    loadFail(task);
                }
                return;
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, SurveyHttpResult> task) {
                // 提交完毕处理
                onSubmitResult(id, sourceFrag, task, submitCallback);
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, SurveyHttpResult> task) {
                if (submitCallback != null) {
                    submitCallback.onFail(IfengNewsApp.getInstance().getString(R.string.survey_submit_fail_tip));
                }
            }
        };
        // The submit request is built from the full choice URL through `UrlBuilder`, parsed by the
        // survey result parser and marked non-cacheable, so each call goes to the network.
        BeanLoadTask submitTask =
                new BeanLoadTask<>(UrlBuilder.build(IfengNewsApp.getInstance(), url),
                        submitListener, String.class, ResponseParsers.createSurveyResultParser(),
                        257).setCacheable(false);
        IfengNewsApp.getBeanLoader().startLoading(submitTask);
    }

    /**
     * 提交一题
     *
     * @param single         一题里的result
     * @param id             调查id
     * @param isLogin        是否带登录参数
     * @param sourceFrag     来源页面
     * @param submitCallback 提交回调
     */
    public static void submitSingleQuestion(final ResultArray single, final String id, boolean isLogin, final String sourceFrag, final SubmitCallback submitCallback) {
        // `single` must be non-null, because `buildSingleUrl` reads its choices without a check.
        // An empty choice set yields null and ends in `onFail` below.
        String url = buildSingleUrl(id, single, isLogin);
        if (TextUtils.isEmpty(url) || !NetworkUtil.isNetworkAvailable()) {
            if (submitCallback != null) {
                submitCallback.onFail(IfengNewsApp.getInstance().getString(R.string.survey_submit_fail_tip));
            }
            return;
        }
        BeanLoadListener<SurveyHttpResult> submitListener = new BeanLoadListener<SurveyHttpResult>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, SurveyHttpResult> task) {
                if (null != task && null != task.getResult()) {
                    if (isSubmitSuccess(task.getResult().getIfsuccess(), task.getResult().getMsg())) {
                        // 更新投票百分比数据
                        computePercentages(single);
                        // Only this one question is persisted and cached here; the other questions
                        // of the survey are left untouched.
                        SurveyVoteStore.markShown(IfengNewsApp.getInstance(), id, 1);
                        //保存用户选择项
                        new VoteDao().saveChosenVote(id, single);
                        // 缓存更新
                        cacheChosenArray(id, single);
                        // 更新总计
                        int countPNum = countVotes(single, false);
                        // The total stored here is the sum of option counts after the user's vote
                        // was added, not a join count. Option counts of 10 and 5 with the first
                        // one chosen become 11 and 5, so "16" is cached.
                        String totalPNum = String.valueOf(countPNum);
                        totalCache.put(id, totalPNum);
                        AppLogger.verbose("Survey", "submitSurveyDataForSingleQuestion,totalPNum:" + totalPNum);
                    }
                } else {
                    loadFail(task);
                }
                return;
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, SurveyHttpResult> task) {
                // 提交完毕处理
                onSubmitResult(id, sourceFrag, task, submitCallback);
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, SurveyHttpResult> task) {
                if (submitCallback != null) {
                    submitCallback.onFail(IfengNewsApp.getInstance().getString(R.string.survey_submit_fail_tip));
                }
            }
        };
        BeanLoadTask submitTask =
                new BeanLoadTask<>(UrlBuilder.build(IfengNewsApp.getInstance(), url),
                        submitListener, String.class, ResponseParsers.createSurveyResultParser(),
                        257).setCacheable(false);
        IfengNewsApp.getBeanLoader().startLoading(submitTask);
    }

    /**
     * 提交是否成功（已提交过也算成功）
     */
    private static boolean isSubmitSuccess(int statusSuccess, String msg) {
        // Success is either an `ifsuccess` of 1 or a message equal to the localized "already
        // submitted" string; any other code or message is a failure.
        if (1 == statusSuccess
                || IfengNewsApp.getInstance().getString(R.string.survey_submit_already).equals(msg)) {
            return true;
        }
        return false;
    }

    /**
     * 计算百分比
     */
    public static void computePercentages(ResultArray single) {
        if (single == null) {
            return;
        }
        ArrayList<SurveyItem> itemList = single.getOption();
        if (itemList == null) {
            return;
        }
        // Counting in checking mode also adds 1 to every option the user picked and sets its
        // checked flag. Each call therefore adds the user's vote again, and the percentages
        // include it.
        int count = countVotes(single, true);
        int size = itemList.size();
        long current = 0, left;
        for (int i = 0; i < size; ++i) {
            SurveyItem indexItem = itemList.get(i);
            if (indexItem == null) {
                continue;
            }
            // With no votes at all, every option shows "0" and no division is attempted.
            if (count <= 0) {
                indexItem.setNump("0");
                continue;
            }
            try {
                // Every option except the last is rounded from its share, and the last one gets
                // whatever is left of 100, so the values add up to 100. Three options with 1 vote
                // each give 33, 33 and 34.
                if (i < size - 1) {
                    double ratio = ((double) indexItem.getNum()) / count;
                    left = Math.round(ratio * 100.0);
                    current += left;
                } else {
                    left = 100 - current;
                }
                // If the rounded earlier options pass 100, the remainder goes negative and is
                // clamped to 0.
                indexItem.setNump((left < 0 ? 0 : left) + "");
            } catch (Exception e) {
                e.printStackTrace();
                indexItem.setNump("0");
            }

        }
    }


    /**
     * 格式化参数为 &sur[questionid][]=itemid
     *
     * @param questionid 问题id
     * @param itemId     选项id
     */
    public static String buildUrlParam(String questionid, String itemId) {
        // Yields null when either id is empty. Question "12" and item "34" give "&sur[12][]=34",
        // the exact form `countVotes` looks for in `userChoice`.
        if (TextUtils.isEmpty(questionid) || TextUtils.isEmpty(itemId)) {
            return null;
        }
        return "&sur[" + questionid + "][]=" + itemId;
    }

    /**
     * 是否投过票
     */
    public static boolean isAlreadyVoted(@NonNull SurveyList surveyList) {
        String id = surveyList.getId();
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The in-memory total is checked first; the database lookup runs only when no total is
        // cached.
        String cacheTotal = totalCache.get(id);
        if (!TextUtils.isEmpty(cacheTotal)) {
            return true;
        }
        VoteDao dao = new VoteDao();
        if (dao.hasVoteItems(id)) {
            return true;
        }
        return false;
    }

    /**
     * 是否投过票，用于简单判别
     */
    public static boolean hasVoted(String id, ResultArray resultArray) {
        if (resultArray == null || TextUtils.isEmpty(id)) {
            return false;
        }
        // Checks the memory cache first, then the database for stored item ids under the same
        // survey and question.
        if (hasLocalChoice(id, resultArray)) {
            return true;
        }
        if (hasSavedChoice(id, resultArray)) {
            return true;
        }
        return false;
    }

    /**
     * 内存的检索
     */
    private static boolean hasLocalChoice(String id, ResultArray resultArray) {
        if (resultArray == null || TextUtils.isEmpty(id)) {
            return false;
        }
        String qid = resultArray.getQuestionid();
        if (TextUtils.isEmpty(qid)) {
            return false;
        }
        // Any cached entry counts as voted, whatever options it holds.
        ResultArray cachedChoice = resultCache.get(id + "_" + qid);
        if (cachedChoice == null) {
            return false;
        }
        return true;
    }

    /**
     * 存储中的检索
     */
    private static boolean hasSavedChoice(String id, ResultArray resultArray) {
        if (resultArray == null || TextUtils.isEmpty(id)) {
            return false;
        }
        String qid = resultArray.getQuestionid();
        if (TextUtils.isEmpty(qid)) {
            return false;
        }
        VoteDao dao = new VoteDao();
        // A non-empty list of stored item ids for this survey and question means the user voted.
        List<String> ids = dao.getChosenItemIds(id, qid);
        if (null == ids || ids.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 更新传入的resultArray中的已选状态；内存缓存中已有时返回缓存的对象，否则返回传入的对象
     */
    public static ResultArray getChosenArray(ResultArray resultArray, String id, String qid) {
        if (null == resultArray || TextUtils.isEmpty(id) || TextUtils.isEmpty(qid)) {
            return resultArray;
        }
        ArrayList<SurveyItem> itemArray = resultArray.getOption();
        // Questions with fewer than two options are returned unchanged, without any lookup.
        if (itemArray != null && itemArray.size() >= 2) {
            boolean check = false;
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(qid)) {
                // A cached entry replaces the returned object entirely, and the database is not
                // read. The caller must use the returned array, not the one it passed in.
                ResultArray cachedChoice = resultCache.get(id + "_" + qid);
                if (cachedChoice != null) {
                    check = true;
                    resultArray = cachedChoice;
                }
            }
            if (!check) {
                // Marks every stored item as checked on the passed array; for a single-choice
                // question, marking stops after the first match.
                boolean isSingle = SurveySubmitHelper.isTypeSingle(resultArray.getChoosetype());
                VoteDao voteDao = new VoteDao();
                List<String> setVoteIds = voteDao.getChosenItemIds(id, qid);
                if (setVoteIds != null && !setVoteIds.isEmpty()) {
                    for (int j = 0; j < itemArray.size(); j++) {
                        SurveyItem item = itemArray.get(j);
                        if (setVoteIds.contains(item.getItemid())) {
                            item.setChecked(true);
                            if (isSingle) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return resultArray;
    }

    /**
     * 是否是多选题
     */
    public static boolean isTypeMultiple(String chooseType) {
        return TextUtils.equals(chooseType, "multiple");
    }

    /**
     * 是否是单选题
     */
    public static boolean isTypeSingle(String chooseType) {
        return TextUtils.equals(chooseType, "single");
    }

    /**
     * 类型是否为 "0"
     */
    public static boolean isTypeZero(String chooseType) {
        return TextUtils.equals(chooseType, "0");
    }

    /**
     * 类型是否不为 "0"
     */
    public static boolean isTypeNonZero(String chooseType) {
        // Any value other than exactly "0" counts as non-zero, null included.
        if (isTypeZero(chooseType)) {
            return false;
        }
        return true;
    }


    /**
     * The survey's expire flag: "1" once it has ended, "0" while it is still open.
     */
    public static boolean isExpired(String expire) {
        // Compares the exact string, so null or any other value is neither expired nor ongoing.
        return TextUtils.equals(expire, "1");
    }

    public static boolean isOngoing(String expire) {
        return TextUtils.equals(expire, "0");
    }

    /**
     * Whether the flag is one of the two known values.
     */
    public static boolean isExpireValid(String expire) {
        // False for null, empty or any value other than "1" and "0".
        return isExpired(expire) || isOngoing(expire);
    }

    /**
     * 是否有多选选项
     */
    public static boolean hasMultipleChoice(SurveyList surveyList) {
        if (null == surveyList || EmptyUtils.isEmpty(surveyList.getResult())) {
            return false;
        }
        // Entries that are null or lack a `ResultArray` are skipped; the first multiple-choice
        // question found ends the search.
        for (SurveyResult surveyResult : surveyList.getResult()) {
            if (null == surveyResult || null == surveyResult.getResultArray()) {
                continue;
            }
            ResultArray resultArray = surveyResult.getResultArray();
            String chooseType = resultArray.getChoosetype();
            if (isTypeMultiple(chooseType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rounds the server percentages of every question first, which happens even when survey info
     * is missing. It then copies id, static id, title and expire from the survey info onto the
     * list and sets `voteInFeed` to "1". `saveVotes` and `markJoined` later rely on the id copied
     * here.
     */
    public static void fillSurveyInfo(SurveyList surveyList) {
        if (null == surveyList) {
            return;
        }
        roundAllPercentages(surveyList.getResult());

        SurveyInfo surveyInfo = surveyList.getSurveyinfo();
        if (null == surveyInfo) {
            return;
        }
        List<SurveyResult> surveyResults = surveyList.getResult();
        if (null == surveyResults) {
            return;
        }
        surveyList.setId(surveyInfo.getId());
        surveyList.setStaticId(surveyInfo.getStaticId());
        surveyList.setTitle(surveyInfo.getTitle());
        surveyList.setResult(surveyResults);
        surveyList.setExpire(surveyInfo.getExpire());
        surveyList.setJoinCount(surveyList.getJoinCount());
        surveyList.setVoteInFeed("1");
    }

    /**
     * 去除不完整的问题
     */
    public static SurveyList removeEmptyResults(SurveyList surveyList) {
        // Changes the passed list in place, dropping null results and results without a
        // `ResultArray`. Null means no valid question is left, so callers must check for it.
        if (null == surveyList) {
            return null;
        }
        List<SurveyResult> results = surveyList.getResult();
        if (null == results || results.isEmpty()) {
            return null;
        }
        // 移除空的问题
        Iterator<SurveyResult> iterator = results.iterator();
        while (iterator.hasNext()) {
            SurveyResult item = iterator.next();
            if (null == item) {
                iterator.remove();
                continue;
            }
            ResultArray resultArray = item.getResultArray();
            if (null == resultArray) {
                iterator.remove();
                continue;
            }
        }
        if (results.isEmpty()) {
            // 都是无效问题清空
            return null;
        }
        return surveyList;
    }

    /**
     * 是否有多于3个选项
     */
    public static boolean hasMoreThanThreeOptions(int position, SurveyList voteList) {
        // Only position 0 is examined. Any null along the chain to the option list is caught, and
        // the method then returns false.
        if (0 != position) {
            return false;
        }
        try {
            int size = voteList.getResult().get(0).getResultArray().getOption().size();
            if (size > 3) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否为首位且调查不为空
     */
    public static boolean isFirstResultPresent(int position, SurveyList surveyList) {
        // Only the position and a non-null list are checked; the results are not inspected.
        if (0 != position || null == surveyList) {
            return false;
        }
        return true;
    }

    /**
     * Every question must have a cached or stored choice under the list id. A null entry, or the
     * first unanswered question (logged with its 1-based position), makes the method return false.
     */
    public static boolean isAllAnswered(SurveyList surveyList){
        if (null == surveyList){
            return false;
        }
        List<SurveyResult> results = surveyList.getResult();
        if (null == results || results.isEmpty()){
            return false;
        }
        int size = results.size();
        for (int i=0; i< size; i++){
            SurveyResult item = results.get(i);
            if (null == item){
                return false;
            }
            if (hasVoted(surveyList.getId(), item.getResultArray())){
                continue;
            }
            AppLogger.verbose("Survey", "\u7b2c" + (i + 1) + "\u9898\u672a\u9009");
            return false;
        }
        return true;
    }

    /**
     * Returns the sum of `num` over non-null options. When `checking` is true, each option is also
     * matched against the user's choice fragments: a match adds 1 to `num` and checks the option,
     * and a miss unchecks it.
     */
    private static int countVotes(@NonNull ResultArray resultArray, boolean checking) {
        ArrayList<SurveyItem> itemList = resultArray.getOption();
        if (itemList == null) {
            return 0;
        }
        int total = 0;
        for (SurveyItem item : itemList) {
            if (item == null) {
                continue;
            }
            if (checking) {
                String param = buildUrlParam(resultArray.getQuestionid(), item.getItemid());
                if (resultArray.getUserChoice().contains(param)) {
                    item.setNum(item.getNum() + 1);
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
            total += item.getNum();
        }
        return total;
    }

    /**
     * Null entries in the list are skipped; each remaining question has its server percentages
     * adjusted in place.
     */
    public static void roundAllPercentages(List<SurveyResult> surveyResults) {
        if (null == surveyResults) {
            return;
        }
        for (SurveyResult result : surveyResults) {
            if (result == null) {
                continue;
            }
            roundPercentages(result.getResultArray());
        }
    }

    /**
     * Unlike `computePercentages`, this keeps the server's `nump` values and only rounds them, and
     * the counts come from a non-checking pass, so nothing is changed by it. Values "33.3", "33.3"
     * and "33.4" become 33, 33 and 34. An unparseable value is treated as 0, and the last option
     * again takes the remainder.
     */
    private static void roundPercentages(ResultArray single) {
        if (single == null) {
            return;
        }
        ArrayList<SurveyItem> itemList = single.getOption();
        if (itemList == null) {
            return;
        }
        int count = countVotes(single, false);
        int size = itemList.size();
        long current = 0, left;
        for (int i = 0; i < size; ++i) {
            SurveyItem indexItem = itemList.get(i);
            if (indexItem == null) {
                continue;
            }
            if (count <= 0) {
                indexItem.setNump("0");
                continue;
            }
            left = 0;
            try {
                left = Math.round(Double.parseDouble(indexItem.getNump()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (i < size - 1) {
                current += left;
            } else {
                left = 100 - current;
            }
            indexItem.setNump((left < 0 ? 0 : left) + "");
        }
    }

    private static String buildSingleUrl(String id, ResultArray single, boolean isLogin) {
        // `id` is appended without a check, so a null id ends up in the URL as the text "null".
        StringBuffer url = new StringBuffer(AppConfig.SURVEY_SUBMIT_URL + id);
        appendLoginParams(isLogin, url);
        LinkedHashSet<String> mUserChoice = single.getUserChoice();
        if (mUserChoice.size() == 0) {
            return null;
        }
        for (String it : mUserChoice) {
            url.append(it);
        }
        return url.toString();
    }

    /**
     * 追加登录参数 &isLoginAuth=1&myid=uid
     */
    private static void appendLoginParams(boolean isLogin, StringBuffer url) {
        // When logged in, the stored "uid" preference is appended unencoded after the
        // `isLoginAuth` flag.
        if (null == url) {
            return;
        }
        if (isLogin) {
            url.append("&isLoginAuth=1");
            url.append("&myid=");
            url.append(UserAccountPrefs.getInstance().getString("uid"));
        }
    }

    public static void saveVotes(SurveyList surveyList) {
        if (surveyList == null) {
            return;
        }
        // Votes are stored under surveyinfo's id, or under the list id when surveyinfo is missing,
        // while markJoined reads the list id set by fillSurveyInfo.
        SurveyInfo surveyInfo = surveyList.getSurveyinfo();
        String id = null != surveyInfo ? surveyInfo.getId() : surveyList.getId();
        List<SurveyResult> resultList = surveyList.getResult();
        if (resultList == null || resultList.isEmpty()) {
            return;
        }
        VoteDao voteDao = new VoteDao();
        // Each question's choices are written to the database and to the memory cache under the
        // same id before the join count is raised.
        for (int i = 0; i < resultList.size(); ++i) {
            ResultArray resultArray = resultList.get(i).getResultArray();
            voteDao.saveChosenVote(id, resultArray);
            cacheChosenArray(id, resultArray);
        }
        markJoined(surveyList);
    }

    /**
     * 缓存当前已有选择数据
     *
     */
    private static void cacheChosenArray(String id, ResultArray single) {
        // Writing again under the same survey and question replaces the earlier entry.
        if (!TextUtils.isEmpty(id) && null != single) {
            String questionId = id + "_" + single.getQuestionid();
            resultCache.put(questionId, single);
        }
    }

    /**
     * 增加参与量
     *
     */
    private static void markJoined(SurveyList list) {
        if (list == null) {
            return;
        }
        // Reads the list id set by `fillSurveyInfo`; with no id, nothing is cached.
        String id = list.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // 更新投票总数
        String totalPNum = TextUtils.isEmpty(list.getCount()) ? list.getJoinCount() : list.getCount();
        if (TextUtils.isEmpty(totalPNum)) {
            return;
        }
        try {
            long count = Long.parseLong(totalPNum) + 1;
            totalPNum = count + "";
            totalCache.put(id, totalPNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否可以提交
     */
    public static boolean canSubmit(Context context, SurveyList surveyList, DocBody.Subscribe subscribe) {
        // The checks run in a fixed order: login, then phone or real-name binding, then public
        // access, then follower and level rules. Each failed check shows its own dialog or toast
        // before returning false.
        if (null == surveyList) {
            return false;
        }
        // 未登陆参与失败
        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            showLoginDialog(context);
            return false;
        }
        if (!UserAccountPrefs.getInstance().isPhoneBound() && !UserAccountPrefs.getInstance().isRealNameBound()) {
            BindPhoneDialogHelper.showBindPhoneDialog(context, "");
            return false;
        }
        // 非公开 ，非粉丝，非可参与用户
        if (TextUtils.equals(surveyList.getIsPublic(), "1")) {
            return true;
        }

        boolean isFollower = TextUtils.equals(surveyList.getIsFollower(), "1");
        boolean followed = subscribe != null && SubscribeManager.isFollowed(subscribe.getFollowId());
        String userLevel = UserAccountPrefs.getInstance().getString("userlevel");
        // The user's stored level is compared with the survey's `userLimit`, both parsed by
        // `IntParser`.
        boolean allowLevel = IntParser.parseInt(userLevel) >= IntParser.parseInt(surveyList.getUserLimit());
        if (isFollower && followed && allowLevel) {
            return true;
        }
        // 未关注
        if (!followed) {
            ToastUtil.getInstance(context).showToast(context.getString(R.string.survey_submit_fail_follow));
            return false;
        }
        // 未达到等级
        if (!allowLevel) {
            ToastUtil.getInstance(context).showToast(context.getString(R.string.survey_submit_fail_level));
            return false;
        }
        // This point is reached when the user follows and has the level, but the survey's
        // `isFollower` flag is not "1".
        ToastUtil.getInstance(context).showToast(context.getString(R.string.survey_submit_fail_other));
        return false;
    }

    /**
     * Opens the login dialog through `LinkRouter`, as an extension of type "login_dialog", with no
     * comment-related arguments and the new-task and clear-top flags.
     */
    private static void showLoginDialog(Context context) {
        Extension extension = new Extension();
        extension.setType("login_dialog");
        extension.getPageStatisticBean().setRef("");
        Bundle args = new Bundle();
        args.putBoolean("from_comment", false);
        args.putBoolean("from_comment_linkme", false);
        args.putString("from_comment_linkme_phone", "");
        args.putString("from_comment_linkme_operator", "");
        LinkRouter.startExtension(context, extension, 1, null,
                0, args, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, new int[0]);
    }

    /**
     * `onFail` receives a localized message that is ready to show to the user.
     */
    public interface SubmitCallback {
        void onSuccess();

        void onFail(String errorHint);
    }
}
