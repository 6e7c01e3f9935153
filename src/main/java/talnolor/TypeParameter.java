package talnolor;

import java.util.List;

public interface TypeParameter extends do3 {
    String getName();

    List<po3> getUpperBounds();

    to3 getVariance();
}
