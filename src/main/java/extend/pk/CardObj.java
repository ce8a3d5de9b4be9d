package extend.pk;

public class CardObj {
	public int card;//花色*100+点数, 王 516/517
	public int cardMod;//点数 3-15 (11 J, 12 Q, 13 K, 14 A, 15 二)

	public CardObj(int card) {
		this.card = card;
		this.cardMod = card % 100;
	}
}
