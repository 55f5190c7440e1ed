/*
 * Base RecyclerView adapter over a caller-supplied list of ItemModel items that casts each holder
 * to BaseChannelViewHolder before passing it to overridable hooks. Subclasses create holders and
 * bind them in bindHolder, which receives payloads; a bind without payloads goes to onBindHolder,
 * which does nothing by default. Attach, detach and recycle callbacks start exposure reporting,
 * end it and unbind the holder, and they swallow any exception. View types come from each item's
 * getAdapterType, and the add and remove methods change the shared list and send the matching
 * notify calls.
 */
package com.jaltavia.form;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.jaltavia.view.PageListView;

import java.util.Collections;
import java.util.List;

import unnamed.ItemModel;

public abstract class CommenRecyclerAdapter<T extends ItemModel>
    extends RecyclerView.Adapter implements PageListView.DataListener {

  private Context context;

  public final Context getContext() {
    return context;
  }

  public CommenRecyclerAdapter(@NonNull Context context) {
    this.context = context;
    // The field is assigned before the check, and a null context throws.
    if (context == null) {
      throw new NullPointerException("context must not null in this render");
    }
  }

  public abstract BaseChannelViewHolder createHolder(ViewGroup parent, int viewType);

  public abstract void bindHolder(View itemView, BaseChannelViewHolder holder, int position,
      List<Object> payloads);

  public void bindPayloads(BaseChannelViewHolder holder,
      int position,
      List<Object> payloads) {
    bindHolder(holder.itemView, holder, position, payloads);
  }

  public void onHolderAttached(
      BaseChannelViewHolder holder) {
    // Calls the base adapter's method directly, because the overridden onViewAttachedToWindow
    // calls back into this method.
    super.onViewAttachedToWindow(holder);
    if (holder != null){
      try {
        holder.reportExposureStart();
      }catch (Exception e){

      }
    }
  }

  public void onHolderDetached(
      BaseChannelViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder != null){
      try {
        holder.reportExposureEnd();
      }catch (Exception e){

      }
    }
  }

  public void onHolderRecycled(
      BaseChannelViewHolder holder) {
    if (holder != null){
      try {
        holder.unbind();
      }catch (Exception e){
      }
    }
    super.onViewRecycled(holder);
  }

  public void onBindHolder(@NonNull BaseChannelViewHolder holder,
      int position) {

  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    onBindHolder((BaseChannelViewHolder) holder, position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
      @NonNull List payloads) {
    bindPayloads((BaseChannelViewHolder) holder, position, payloads);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    onHolderAttached((BaseChannelViewHolder) holder);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    onHolderDetached((BaseChannelViewHolder) holder);
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    onHolderRecycled((BaseChannelViewHolder) holder);
  }

  @Override
  public final int getItemCount() {
    return getItems().size();
  }

  @Override
  public int getItemViewType(int position) {
    return getItem(position).getAdapterType();
  }

  public final T getItem(int position) {
    // Only the upper bound is checked; a negative position reaches List.get and throws
    // IndexOutOfBoundsException there.
    if (position >= getItems().size()) {
      throw new ArrayIndexOutOfBoundsException(
          " position = " + position + ", size = " + getItems().size());
    }
    return getItems().get(position);
  }

  /**
   * Stays null until setItems, which stores the caller's list itself, so later changes made
   * through that list bypass the notify calls.
   */
  public List<T> items;

  public void setItems(List<T> items){
    this.items = items;
  }

  public void addItem(T item ,int position){
    // Ignored when there is no list, the item is null, or the position is outside 0 to size; a
    // position equal to size appends.
    if (items!=null && item!=null && position>=0 && position<=items.size()){
      items.add(position,item);
      notifyItemInserted(position);
    }
  }

  public void addItems(int position,@NonNull List<T> items){
    if (position>=0 && this.items!=null && items!=null){
      // The position is clamped to the list size: with 3 items and position 10, the items go in at
      // 3.
      int actualPosition = Math.min(position,this.items.size());
      int insertCount = items.size();
      this.items.addAll(actualPosition,items);
      notifyItemRangeInserted(actualPosition,insertCount);
    }
  }

  public void appendItems(List<T> items){
    if (this.items ==null || items == null || items.isEmpty() ){
      return;
    }
    int startPosition = this.items.size();
    int count = items.size();
    this.items.addAll(items);
    notifyItemRangeInserted(startPosition,count);
  }

  @NonNull
  public final List<T> getItems() {
    // Returns an empty list when items is null, so getItemCount returns 0 before setItems is
    // called.
    return items == null ? Collections.emptyList() : items;
  }

  public boolean removeItem(int index){
    if (items != null && index>=0 && index < items.size()){
      items.remove(index);
      notifyItemRemoved(index);
      return true;
    }
    return false;
  }

  public boolean removeAllItems(){
    if(items != null && !items.isEmpty() ){
      int count = items.size();
      items.clear();
      // Sends a range removal; clearItems below does the same clearing but calls
      // notifyDataSetChanged instead.
      notifyItemRangeRemoved(0,count);
      return true;
    }
    return false;
  }

  public void clearItems(){
    if (items != null && !items.isEmpty()){
      items.clear();
      notifyDataSetChanged();
    }
  }


  @Override
  public void addData(Object data) {
    // Only List data is appended, and its element type is not checked.
    if (data instanceof List) {
      appendItems((List)data);
    }
  }

  public void onDataAttached() {

  }
}
