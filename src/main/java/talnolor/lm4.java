package talnolor;

public interface lm4 extends si0.b {
    int h = initialH();

    /**
     * Always 0.
     */
    static int initialH() {
        return 0;
    }

    @Override
    default si0.c<?> getKey() {
        return lm4.a.i;
    }

    float B();

    /**
     * The single key that identifies lm4 elements.
     */
    final class a implements si0.c<lm4> {
        public static final lm4.a i = new lm4.a();
    }
}
