/*
 * Callback that receives an ItemEvent, which holds a label, position, URL and item data in public
 * fields.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;

public interface ItemEventListener {


	void onItemEvent(ItemEvent itemEvent);
	class ItemEvent{
		public String label;
		public int position;
		public String url;
		public ItemData itemData;

		public ItemEvent(String label, int position, String url, ItemData itemData){
			this.label = label;
			this.position = position;
			this.url = url;
			this.itemData = itemData;
		}
	}

}
