/*
 * Describes a serializable type by serial name, kind, nullability and inline status. Its elements
 * are addressed by index from 0 to getElementsCount() - 1, each with a name, annotations, a
 * descriptor and optionality, and getElementIndex maps a name back to its index.
 */
package talnolor;

import java.lang.annotation.Annotation;
import java.util.List;
import kotlinx.serialization.descriptors.SerialKind;

public interface TypeDescriptor {
    String getSerialName();

    SerialKind getKind();

    int getElementsCount();

    String getElementName(int i);

    int getElementIndex(String name);

    List<Annotation> getElementAnnotations(int i);

    TypeDescriptor getElementDescriptor(int i);

    boolean isElementOptional(int i);

    List<Annotation> getAnnotations();

    boolean isNullable();

    boolean isInline();
}
