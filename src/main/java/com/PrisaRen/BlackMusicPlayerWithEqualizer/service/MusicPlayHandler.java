/*
 * Turns Handler messages into service commands: message codes 0, 1 and 2 start MusicPlayService
 * with the play/pause, next and previous actions on the stored context, and any other code is
 * ignored.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 监听新消息并发送指令
 */
final class MusicPlayHandler extends Handler {

	Context context;

	public MusicPlayHandler(Context context) {
		this.context = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			// 播放或者暂停
			MusicPlayService.sendAction(context, "music_action_play_pause");
		} else if (1 == msg.what) {
			// 下一首
			MusicPlayService.sendAction(context, "music_action_next");
		} else if (2 == msg.what) {
			// 上一首
			MusicPlayService.sendAction(context, "music_action_previous");
		}
	}

}
