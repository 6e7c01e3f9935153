/*
 * Attaches emoji handling to an EditText. Construction rejects a null EditText, then the inner
 * helper registers an EmojiTextWatcher on it and installs a shared EmojiEditableFactory as its
 * editable factory. The factory is created lazily on first use, so later helpers reuse the
 * instance already stored in INSTANCE.
 */
package talnolor;

import android.widget.EditText;

public final class EmojiEditTextHelper {

    public final HelperInternal helper;

    public EmojiEditTextHelper(EditText editText) {
        if (editText == null) {
            throw new NullPointerException("editText cannot be null");
        } else {
            helper = new HelperInternal(editText);
        }
    }

    public static class HelperBase {
    }

    public static final class HelperInternal extends HelperBase {

        public final EmojiTextWatcher watcher;
        public final EditText editText;

        public HelperInternal(EditText editText) {
            this.editText = editText;
            watcher = new EmojiTextWatcher(this.editText);
            editText.addTextChangedListener(watcher);
            if (EmojiEditableFactory.INSTANCE == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a factory.
                synchronized (EmojiEditableFactory.LOCK) {
                    if (EmojiEditableFactory.INSTANCE == null) {
                        EmojiEditableFactory.INSTANCE = new EmojiEditableFactory();
                    }
                }
            }
            editText.setEditableFactory(EmojiEditableFactory.INSTANCE);
        }
    }

}
