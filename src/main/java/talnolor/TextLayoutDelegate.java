/*
 * Interface for querying a laid out text's lines, offsets, size and baselines, and for painting
 * its background and text into a DrawScope with shadow, decoration, font synthesis and blend mode.
 * All behavior comes from implementations, and the interface holds no state.
 */
package talnolor;

import java.util.List;

public interface TextLayoutDelegate {
    public int getLineOffset(int line, boolean visibleEnd);

    public float getLineLeft(int line);

    public int getLineForOffset(int offset);

    float getWidth();

    float getHeight();

    public int getOffsetForPosition(long position);

    int getLineForVertical(float vertical);

    TextRect getLineRect(int line);

    float getFirstBaseline();

    float getLastBaseline();

    public int getLineStartOffset(int line);

    public int getLineEnd(int line);


    public List<TextRect> getLineRects();

    public void paintBackground(DrawScope androidDrawingContext, Shader2 brush, float alpha, Shadow shadow, TextDecoration textDecoration, FontSynthesis fontSynthesis, int blendMode);

    public void paintText(DrawScope  androidDrawingContext, long color, Shadow shadow, TextDecoration textDecoration, FontSynthesis fontSynthesis, int blendMode);
}
