/*
 * Contract for two int arrays derived from a maximum value, one of start indices and one of end
 * indices.
 */
package talnolor;

public interface IntArrayProvider {
    int[] getStartIndices(int maxValue);

    int[] getEndIndices(int maxValue);
}
