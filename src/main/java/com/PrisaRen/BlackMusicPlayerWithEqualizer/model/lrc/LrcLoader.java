package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc;

import android.content.Context;
import android.content.SharedPreferences;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a song's lyrics: the .lrc file chosen for it, else the one beside it with the same name.
 * Each line's [mm:ss.xx] stamps give the times at which it is sung.
 */
public final class LrcLoader
{
	private static final Pattern STAMP = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	public static void load(Song song, LrcView view)
	{
		view.setLyrics(read(view.getContext(), song));
	}

	/**
	 * Lines keyed by start time in ms, or null when the song has no lyrics file.
	 */
	public static TreeMap<Integer, String> read(Context context, Song song)
	{
		File file = find(context, song);
		if (file == null)
			return null;
		TreeMap<Integer, String> lines = new TreeMap<Integer, String>();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try
			{
				for (String line = reader.readLine(); line != null; line = reader.readLine())
				{
					Matcher stamp = STAMP.matcher(line);
					int end = 0;
					ArrayList<Integer> times = new ArrayList<Integer>();
					while (stamp.find() && stamp.start() == end)
					{
						String fraction = stamp.group(3) == null ? "0" : stamp.group(3);
						times.add(Integer.parseInt(stamp.group(1)) * 60000 + Integer.parseInt(stamp.group(2)) * 1000
								+ Integer.parseInt((fraction + "00").substring(0, 3)));
						end = stamp.end();
					}
					for (Integer time : times)
						lines.put(time, line.substring(end).trim());
				}
			}
			finally
			{
				reader.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * Remembers the lyrics file chosen for the song.
	 */
	public static void choose(Context context, Song song, File lrc)
	{
		prefs(context).edit().putString(song.getPath(), lrc.getPath()).commit();
	}

	private static File find(Context context, Song song)
	{
		String path = song.getPath();
		if (path == null)
			return null;
		File chosen = new File(prefs(context).getString(path, ""));
		if (chosen.isFile())
			return chosen;
		int dot = path.lastIndexOf('.');
		File beside = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
		return beside.isFile() ? beside : null;
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences("lrc", Context.MODE_PRIVATE);
	}
}
