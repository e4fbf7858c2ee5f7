package com.video.reversemoviemaker;

import com.midalor.rev.FFmpegcmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds ffmpeg command lines for the trim and reverse screens and runs them through the native
 * library. Each call returns ffmpeg's exit code, 0 on success.
 */
public class FFcmd {

	/** Cuts durationSec seconds from startSec on into numbered JPEG frames, e.g. Temp/%06d.jpg. */
	public int videotoimages(String videoPath, String outPattern, String startSec, String durationSec) {
		return FFmpegcmd.ffmpeg(new String[] { "ffmpeg", "-y", "-hide_banner", "-loglevel", "error",
				"-ss", startSec, "-i", videoPath, "-t", durationSec, outPattern });
	}

	/**
	 * Encodes the numbered frames at frameRate (a fraction such as "50/5" is taken) into an mp4 of
	 * durationSec seconds, with the audio file cut to that length when audioPath is not null.
	 */
	public int imagestovideo(String framePattern, String frameRate, String audioPath, String durationSec, String outPath) {
		List<String> args = new ArrayList<String>(Arrays.asList("ffmpeg", "-y", "-hide_banner", "-loglevel", "error",
				"-framerate", frameRate, "-i", framePattern));
		if (audioPath != null) {
			args.addAll(Arrays.asList("-i", audioPath, "-c:a", "aac"));
		}
		args.addAll(Arrays.asList("-t", durationSec, "-c:v", "libx264", "-pix_fmt", "yuv420p", outPath));
		return FFmpegcmd.ffmpeg(args.toArray(new String[args.size()]));
	}
}
