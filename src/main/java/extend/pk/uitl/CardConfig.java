/*
 * Card-combination kinds, each with fixed length and card-count limits set once by the
 * constructor; toString gives the display name.
 */
package extend.pk.uitl;

public enum CardConfig {
    DAN("单牌", 1, 1, 1, 1, 1, 0), //单牌类型
    DUIZI("对子", 2, 1, 2, 2, 2, 0), //对子类型
    SHUNZI("顺子", 3, 5, 1, 5, 12, 0), //顺子类型
    LIANDUI("连对", 4, 2, 2, 4, 16, 0), //连对类型
    SAN_2("三带二", 5, 1, 3, 3, 5, 2), //三带二类型
    FEIJI("飞机", 6, 2, 3, 6, 12, 2), //飞机类型
    ZHA("炸弹", 8, 1, 4, 4, 16, 0), //炸弹类型
    WUSHIK("五十K", 10, 3, 1, 3, 3, 0); //五十k类型
    public final int type;//牌型
    public final String name;//牌型名称
    public final int min_len;//最短长度
    public final int repeat_num;//每个点数重复的张数
    public final int min_card_num;//牌组中的最少张数
    public final int max_card_num;//牌组中的最多张数
    public final int with_card_num;//带的牌的数量

    /**
     * Name comes before type here; in every constant min_card_num equals min_len times repeat_num,
     * e.g. FEIJI 2×3=6.
     */
    CardConfig(String name, int type, int min_len, int repeat_num, int min_card_num, int max_card_num, int with_card_num) {
        this.name = name;
        this.type = type;
        this.min_len = min_len;
        this.repeat_num = repeat_num;
        this.min_card_num = min_card_num;
        this.max_card_num = max_card_num;
        this.with_card_num = with_card_num;
    }

    /**
     * Returns the display name, not the constant name.
     */
    @Override
    public String toString() {
        return name;
    }

}
