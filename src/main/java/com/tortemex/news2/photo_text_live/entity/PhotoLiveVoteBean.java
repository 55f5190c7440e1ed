/*
 * Holds a vote attached to a live message: its id, title, total and option list, plus the option
 * position chosen in the UI. isValid prunes incomplete options in place. convertBean copies the
 * bean into the sport-live VoteBean and VoteItem types, so calling isValid first means only
 * complete options are copied.
 */
package com.tortemex.news2.photo_text_live.entity;

import android.text.TextUtils;

import com.tortemex.news2.sport_live_new.entity.VoteBean;
import com.tortemex.news2.sport_live_new.entity.VoteItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DataFormatUtil;

public class PhotoLiveVoteBean implements Serializable {

    private static final long serialVersionUID = 3334307815986201830L;
    private String vote_id;
    private String title;
    private String total;
    private List<PhotoLiveVoteItem> options;

    /**
     * Starts at -1, outside any list index, and convertBean passes it unchanged to the VoteBean.
     */
    private int selectPosition = -1;

    public String getVote_id() {
        return vote_id;
    }

    public void setVote_id(String vote_id) {
        this.vote_id = vote_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<PhotoLiveVoteItem> getOptions() {
        return options;
    }

    public void setOptions(List<PhotoLiveVoteItem> options) {
        this.options = options;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * This check has a side effect. It removes from options, in place, every item that lacks an id
     * or title or whose count is not a number (DataFormatUtil.isNumber). It returns true only if the title is set and
     * at least one item survives.
     */
    public boolean isValid() {
        boolean result = !TextUtils.isEmpty(title) && options != null;
        if(result){
            Iterator<PhotoLiveVoteItem> iterator = options.iterator();
            while(iterator.hasNext()){
                PhotoLiveVoteItem item = iterator.next();
                if(TextUtils.isEmpty(item.getItem_id()) || !DataFormatUtil.isNumber(item.getCount()) || TextUtils.isEmpty(item.getTitle())){
                    iterator.remove();
                }
            }
            // The result depends on what survives pruning: if two of three options lack an item
            // id, one is left and the result is true; if all three are pruned, it is false.
            result = options.size() > 0;
        }
        return result;
    }

    public VoteBean convertBean(){
        VoteBean voteBean = new VoteBean();
        voteBean.setId(vote_id);
        voteBean.setTitle(title);
        voteBean.setType(1);
        voteBean.setSelectPosition(selectPosition);
        // The list is never null, since null or empty options give the VoteBean an empty list.
        // Each option maps id, count and title, in the same order as options, and total is not
        // copied.
        List<VoteItem> voteItems = new ArrayList<>();
        if(options != null && options.size() > 0){
            for(PhotoLiveVoteItem item : options){
                VoteItem voteItem = new VoteItem();
                voteItem.setId(item.getItem_id());
                voteItem.setNum(item.getCount());
                voteItem.setOption(item.getTitle());
                voteItems.add(voteItem);
            }
        }
        voteBean.setList(voteItems);
        return voteBean;
    }
}
