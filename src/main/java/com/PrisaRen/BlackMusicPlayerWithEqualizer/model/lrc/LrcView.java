package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Shows the lines of a lyrics file, one per row. seekTo highlights the line of that moment and
 * scrolls it to the middle; without lyrics a message is shown instead.
 */
public class LrcView extends TextView
{
	private final ForegroundColorSpan highlight = new ForegroundColorSpan(0xff2694e3);
	// Start time in ms and start offset in the text of each line.
	private int[] times;
	private int[] starts;
	private int current;

	public LrcView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Lines keyed by their start time in ms; null or empty shows the no-lyrics message.
	 */
	public void setLyrics(TreeMap<Integer, String> lyrics)
	{
		current = -1;
		scrollTo(0, 0);
		if (lyrics == null || lyrics.isEmpty())
		{
			times = null;
			setText(R.string.lrc_none);
			return;
		}
		times = new int[lyrics.size()];
		starts = new int[lyrics.size()];
		StringBuilder text = new StringBuilder();
		int i = 0;
		for (Map.Entry<Integer, String> line : lyrics.entrySet())
		{
			times[i] = line.getKey();
			starts[i++] = text.length();
			text.append(line.getValue()).append('\n');
		}
		setText(text, BufferType.SPANNABLE);
	}

	public boolean hasLyrics()
	{
		return times != null;
	}

	public void seekTo(int ms)
	{
		if (times == null)
			return;
		int line = times.length - 1;
		while (line >= 0 && times[line] > ms)
			line--;
		if (line == current)
			return;
		current = line;
		Spannable text = (Spannable) getText();
		if (line < 0)
		{
			text.removeSpan(highlight);
			return;
		}
		int end = (line + 1 < starts.length ? starts[line + 1] : text.length()) - 1;
		text.setSpan(highlight, starts[line], end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Layout layout = getLayout();
		if (layout != null)
			scrollTo(0, Math.max(0, layout.getLineTop(layout.getLineForOffset(starts[line])) - getHeight() / 2));
	}
}
