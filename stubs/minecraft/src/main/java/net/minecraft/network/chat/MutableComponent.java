// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
	/**
	 * There is no %% escape here, which Minecraft turns into a single percent sign.
	 */
	private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s");
	private final String text;
	@Nullable
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	@Nullable
	private ChatFormatting style;

	MutableComponent(String text, @Nullable Object[] args) {
		this.text = text;
		this.args = args;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent withStyle(ChatFormatting format) {
		// Each call replaces the one kept format, while Minecraft merges the format into the
		// existing style.
		this.style = format;
		return this;
	}

	@Nullable
	public ChatFormatting getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, args);
		copy.siblings.addAll(siblings);
		copy.style = style;
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder();
		if (args == null) {
			out.append(text);
		} else {
			Matcher matcher = ARGUMENT.matcher(Language.getInstance().getOrDefault(text));
			int next = 0;
			while (matcher.find()) {
				int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
				Object arg = index < args.length ? args[index] : "";
				matcher.appendReplacement(out, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
			}
			matcher.appendTail(out);
		}
		siblings.forEach(sibling -> out.append(sibling.getString()));
		return out.toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
