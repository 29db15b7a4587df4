/*
 * Splits a duration in milliseconds into minutes, seconds and hundredths, with two-digit text
 * forms, and fills them into the configured time and leaderboard formats. All values are computed
 * once in the constructor.
 */
package net.calrilor.nekoparkour.objects;

import net.calrilor.nekoparkour.NekoParkour;

public class NekoTime {

	private NekoParkour plugin = NekoParkour.getInstance();

	long time, minute, second, decimal;
	String minute_text, second_text, decimal_text;

	public NekoTime(long time) {
		this.time = time;

		parse();
	}

	private void parse() {
		minute = (time / 1000) / 60;
		second = (time / 1000) % 60;
		// The remainder is the milliseconds within the current second. For example, 65432 gives
		// minute 1, second 5, remainder 432 and decimal 43, with texts "01", "05" and "43".
		long remainder = time - ((minute * 60) + second) * 1000;

		decimal = remainder / 10;

		// Padding applies only below 10, so minutes above 99 keep all their digits.
		minute_text = minute > 9 ? minute + "" : "0" + minute;
		second_text = second > 9 ? second + "" : "0" + second;
		decimal_text = decimal > 9 ? decimal + "" : "0" + decimal;

	}

	public long getMinutes() {
		return minute;
	}

	public long getSeconds() {
		return second;
	}

	public long getDecimal() {
		return decimal;
	}

	public String getMinutesText() {
		return minute_text;
	}

	public String getSecondsText() {
		return second_text;
	}

	public String getDecimalText() {
		return decimal_text;
	}

	public long getTime() {
		return time;
	}

	public String getTimeFormat() {
		String format = plugin.getConfigManager().time_format;
		format = plugin.getUtils().color(format.replaceAll("<minutes>", minute_text).replaceAll("<seconds>", second_text)
				.replaceAll("<decimal>", decimal_text));
		return format;
	}

	public String getTopFormat(int position, Parkour parkour) {
		String format = plugin.getConfigManager().top_format;
		// The <time> placeholder takes the already colored time format, and position is printed
		// exactly as passed.
		format = plugin.getUtils().color(format.replaceAll("<time>", getTimeFormat())
				.replace("<parkour>", parkour.getName()).replaceAll("<position>", position + ""));
		return format;
	}

}
