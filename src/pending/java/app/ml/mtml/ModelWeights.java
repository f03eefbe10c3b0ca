/*
 * One weight tensor: its shape, the element count from MtmlUtils.getShapeSize, and a zero-filled
 * float array of that length.
 */
package app.ml.mtml;

public final class ModelWeights {
    public int[] shape;
    public int size;
    public float[] values;

    public ModelWeights(int[] shape) {
        this.shape = shape;
        int size = MtmlUtils.getShapeSize(shape);
        this.size = size;
        this.values = new float[size];
    }
}
