package extend.pk;

import com.jalderen.core.entity.ITArray;
import com.jalderen.core.entity.ITObject;
import com.jalderen.core.entity.TObject;

import extend.pk.uitl.CardConfig;

import java.util.List;

public class CardGroup {
	public List<CardObj> card_list;
	public ITArray card_list_mp;
	public CardConfig config;
	public int len;//单元数
	public int min_card;//最小单元的点数

	/**
	 * @param hide leave the cards out, only the type and size are shown
	 */
	public ITObject toObject(boolean hide) {
		ITObject obj = TObject.newInstance();
		obj.putInt("type", config.type);
		obj.putInt("len", len);
		obj.putInt("min_card", min_card);
		obj.putInt("size", card_list.size());
		if (!hide) {
			obj.putTArray("card", card_list_mp);
		}
		return obj;
	}
}
