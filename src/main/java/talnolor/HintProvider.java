package talnolor;

/** A parent layout that gives the input field inside it its hint (see CacheKeyUtils.applyHintText). */
public interface HintProvider {
    CharSequence getHint();
}
