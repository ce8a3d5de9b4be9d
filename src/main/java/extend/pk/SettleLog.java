package extend.pk;

import java.util.HashMap;

/**
 * 统计信息: winnum, springnum, boomnum, maxscore
 */
public class SettleLog extends HashMap<String, Integer> {
	private static final long serialVersionUID = 1L;
}
