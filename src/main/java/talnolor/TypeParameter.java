/*
 * Kotlin reflection view of a type parameter: its name, upper bounds and variance.
 */
package talnolor;

import java.util.List;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.reflect.KVariance;

public interface TypeParameter extends KClassifier {
    String getName();

    List<KType> getUpperBounds();

    KVariance getVariance();
}
