/*
 * Defines a fixed table of 48 symbol sizes, each with its total rows and columns, its data-region
 * rows and columns, and a b0_2 block configuration. The table holds 24 square sizes (10×10 up to
 * 144×144) followed by 24 rectangular ones. Each index equals its array position plus one. From
 * index 10 on, the data region is far smaller than the symbol, for example 14 rows in a 32-row
 * symbol. Such symbols therefore hold several regions. Entry 24 is the only one whose b0_2 is
 * built from an int and two CodewordBlocks instead of one block. The constructor derives capacity
 * from the block configuration once, and every field is final afterwards.
 */
package app.encoding;

import androidx.media3.exoplayer.mediacodec.b0_2;

import codewords.CodewordBlock;

/**
 * Symbols and matrices available to encoding.
 */
public final class SymbolSize
{
  // Available symbol sizes.
  public static final SymbolSize[] SYMBOL_SIZES =
    new SymbolSize[] {
        new SymbolSize(1, 10, 10, 8, 8, new b0_2(5, new CodewordBlock(1, 3, 5))),
        new SymbolSize(2, 12, 12, 10, 10, new b0_2(7, new CodewordBlock(1, 5, 5))),
        new SymbolSize(3, 14, 14, 12, 12, new b0_2(10, new CodewordBlock(1, 8, 5))),
        new SymbolSize(4, 16, 16, 14, 14, new b0_2(12, new CodewordBlock(1, 12, 5))),
        new SymbolSize(5, 18, 18, 16, 16, new b0_2(14, new CodewordBlock(1, 18, 5))),
        new SymbolSize(6, 20, 20, 18, 18, new b0_2(18, new CodewordBlock(1, 22, 5))),
        new SymbolSize(7, 22, 22, 20, 20, new b0_2(20, new CodewordBlock(1, 30, 5))),
        new SymbolSize(8, 24, 24, 22, 22, new b0_2(24, new CodewordBlock(1, 36, 5))),
        new SymbolSize(9, 26, 26, 24, 24, new b0_2(28, new CodewordBlock(1, 44, 5))),
        new SymbolSize(10, 32, 32, 14, 14, new b0_2(36, new CodewordBlock(1, 62, 5))),
        new SymbolSize(11, 36, 36, 16, 16, new b0_2(42, new CodewordBlock(1, 86, 5))),
        new SymbolSize(12, 40, 40, 18, 18, new b0_2(48, new CodewordBlock(1, 114, 5))),
        new SymbolSize(13, 44, 44, 20, 20, new b0_2(56, new CodewordBlock(1, 144, 5))),
        new SymbolSize(14, 48, 48, 22, 22, new b0_2(68, new CodewordBlock(1, 174, 5))),
        new SymbolSize(15, 52, 52, 24, 24, new b0_2(42, new CodewordBlock(2, 102, 5))),
        new SymbolSize(16, 64, 64, 14, 14, new b0_2(56, new CodewordBlock(2, 140, 5))),
        new SymbolSize(17, 72, 72, 16, 16, new b0_2(36, new CodewordBlock(4, 92, 5))),
        new SymbolSize(18, 80, 80, 18, 18, new b0_2(48, new CodewordBlock(4, 114, 5))),
        new SymbolSize(19, 88, 88, 20, 20, new b0_2(56, new CodewordBlock(4, 144, 5))),
        new SymbolSize(20, 96, 96, 22, 22, new b0_2(68, new CodewordBlock(4, 174, 5))),
        new SymbolSize(21, 104, 104, 24, 24, new b0_2(56, new CodewordBlock(6, 136, 5))),
        new SymbolSize(22, 120, 120, 18, 18, new b0_2(68, new CodewordBlock(6, 175, 5))),
        new SymbolSize(23, 132, 132, 20, 20, new b0_2(62, new CodewordBlock(8, 163, 5))),
        new SymbolSize(24, 144, 144, 22, 22, new b0_2(62, new CodewordBlock(8, 156, 5), new CodewordBlock(2, 155, 5))),

        // Rectangular symbols.
        new SymbolSize(25, 8, 18, 6, 16, new b0_2(7, new CodewordBlock(1, 5, 5))),
        new SymbolSize(26, 8, 32, 6, 14, new b0_2(11, new CodewordBlock(1, 10, 5))),
        new SymbolSize(27, 12, 26, 10, 24, new b0_2(14, new CodewordBlock(1, 16, 5))),
        new SymbolSize(28, 12, 36, 10, 16, new b0_2(18, new CodewordBlock(1, 22, 5))),
        new SymbolSize(29, 16, 36, 14, 16, new b0_2(24, new CodewordBlock(1, 32, 5))),
        new SymbolSize(30, 16, 48, 14, 22, new b0_2(28, new CodewordBlock(1, 49, 5))),
        new SymbolSize(31, 8, 48, 6, 22, new b0_2(15, new CodewordBlock(1, 18, 5))),
        new SymbolSize(32, 8, 64, 6, 14, new b0_2(18, new CodewordBlock(1, 24, 5))),
        new SymbolSize(33, 8, 80, 6, 18, new b0_2(22, new CodewordBlock(1, 32, 5))),
        new SymbolSize(34, 8, 96, 6, 22, new b0_2(28, new CodewordBlock(1, 38, 5))),
        new SymbolSize(35, 8, 120, 6, 18, new b0_2(32, new CodewordBlock(1, 49, 5))),
        new SymbolSize(36, 8, 144, 6, 22, new b0_2(36, new CodewordBlock(1, 63, 5))),
        new SymbolSize(37, 12, 64, 10, 14, new b0_2(27, new CodewordBlock(1, 43, 5))),
        new SymbolSize(38, 12, 88, 10, 20, new b0_2(36, new CodewordBlock(1, 64, 5))),
        new SymbolSize(39, 16, 64, 14, 14, new b0_2(36, new CodewordBlock(1, 62, 5))),
        new SymbolSize(40, 20, 36, 18, 16, new b0_2(28, new CodewordBlock(1, 44, 5))),
        new SymbolSize(41, 20, 44, 18, 20, new b0_2(34, new CodewordBlock(1, 56, 5))),
        new SymbolSize(42, 20, 64, 18, 14, new b0_2(42, new CodewordBlock(1, 84, 5))),
        new SymbolSize(43, 22, 48, 20, 22, new b0_2(38, new CodewordBlock(1, 72, 5))),
        new SymbolSize(44, 24, 48, 22, 22, new b0_2(41, new CodewordBlock(1, 80, 5))),
        new SymbolSize(45, 24, 64, 22, 14, new b0_2(46, new CodewordBlock(1, 108, 5))),
        new SymbolSize(46, 26, 40, 24, 18, new b0_2(38, new CodewordBlock(1, 70, 5))),
        new SymbolSize(47, 26, 48, 24, 22, new b0_2(42, new CodewordBlock(1, 90, 5))),
        new SymbolSize(48, 26, 64, 24, 14, new b0_2(50, new CodewordBlock(1, 118, 5)))
    };

  /**
   * The index of a symbol size.
   */
  public final int index;

  /**
   * The number of rows of the symbol.
   */
  public final int totalRows;

  /**
   * The number of columns of the symbol.
   */
  public final int totalCols;

  /**
   * The number of rows of a data region.
   */
  public final int dataRows;

  /**
   * The number of columns of a data region.
   */
  public final int dataCols;

  /**
   * The block configuration of the symbol.
   */
  public final b0_2 blockConfig;

  /**
   * The total number of codewords over all blocks.
   */
  public final int capacity;

  /**
   * Creates a {@link SymbolSize} instance.
   *
   * @param index The index of the symbol size
   * @param totalRows The symbol rows
   * @param totalCols The symbol cols
   * @param dataRows The data region rows
   * @param dataCols The data region cols
   * @param blockConfig Symbol configuration
   */
  public SymbolSize(int index, int totalRows, int totalCols, int dataRows, int dataCols, b0_2 blockConfig) {
    // The constructor stores the sizes without checking them, so the table entries alone keep rows
    // and columns positive and consistent.
    this.index = index;
    this.totalRows = totalRows;
    this.totalCols = totalCols;
    this.dataRows = dataRows;
    this.dataCols = dataCols;
    this.blockConfig = blockConfig;

    int total = 0;
    // The same blockConfig.b is added to every block's dataCodewords in the sum below.
    int factual = blockConfig.b;
    // blockConfig.c must really be a CodewordBlock array, or this cast throws ClassCastException
    // while the table is built. Each block adds count × (b + dataCodewords). For example, a b of
    // 10 and one block with count 2 and 20 data codewords give 2 × 30 = 60.
    for (CodewordBlock block : (CodewordBlock[]) blockConfig.c) {
        total += (block.count * (factual + block.dataCodewords));
    }
    // An empty block array leaves capacity at 0.
    this.capacity = total;
  }

  @Override
  public final String toString() {
    // Only the index is printed, so entry 24 shows as "24" with no dimensions.
    return String.valueOf(index);
  }

}
