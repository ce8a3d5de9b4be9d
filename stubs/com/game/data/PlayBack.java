// Stand-in of the game server host: a round's playback, logged by the host when the round ends.
package com.game.data;

import com.jalderen.core.entity.ITObject;
import com.jalderen.core.entity.TArray;
import com.jalderen.core.entity.TObject;

public class PlayBack {
	protected final ITObject info = TObject.newInstance();
	private final TArray cmdList = TArray.newInstance();

	protected void addCommand(int cmd, int seat, ITObject data) {
		data.putInt("cmd", cmd);
		data.putInt("seat", seat);
		cmdList.addTObject(data);
	}

	public ITObject getData() {
		info.putTArray("cmdList", cmdList);
		return info;
	}
}
