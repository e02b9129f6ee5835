/*
 * Holds one chart value with its label, optional colours and the dataset it belongs to.
 */
package lawson.jchart;

import java.awt.Color;

public class DataValue {
  protected double value;
  protected String label;
  protected Color labelColor;
  protected Color dataColor;
  Dataset dataset;

  public DataValue(double value, String label) {
    this.value = value;
    this.label = label;
    dataset = null;
    dataColor = null;
    labelColor = null;
  }

  public void setDataColor(Color dataColor) {
    this.dataColor = dataColor;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setLabelColor(Color labelColor) {
    this.labelColor = labelColor;
  }

  public void setValue(double value) {
    // Keeps the owning dataset's totalSum current by adding the change, so going from 5 to 8 adds
    // 3.
    if (dataset != null) dataset.totalSum += value - this.value;
    this.value = value;
  }

  public double getValue() {
    return value;
  }

  public String getLabel() {
    return label;
  }

  public Color getDataColor() {
    return dataColor;
  }

  public Color getLabelColor() {
    return labelColor;
  }

  public Dataset getDataset() {
    return dataset;
  }

  /**
   * Sets only the link; totalSum is not changed here.
   */
  void setDataset(Dataset dataset) {
    this.dataset = dataset;
  }

  public String toString() {
    return new String("DataValue [value=" + value + " label=" + label + "]");
  }

}
