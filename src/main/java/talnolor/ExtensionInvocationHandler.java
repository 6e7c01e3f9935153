package talnolor;

import androidx.window.embedding.EmbeddingCompat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards each proxied call, with its proxy, method and arguments, to method a of the
 * EmbeddingCompat companion and returns that result.
 */
public final class ExtensionInvocationHandler implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        EmbeddingCompat.Companion companion = null;
        return companion.a(proxy, method, args);
    }
}
