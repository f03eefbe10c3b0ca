/*
 * Lists the eight encode modes. Their ordinals index EncodeModeMap, where only C40 through ECI get
 * nonzero case numbers.
 */
package app.encoding;

/**
 * Encode modes.
 */
public enum EncodeMode
{
    PAD_ENCODE,             // Pad mode.
    ASCII_ENCODE,           // ASCII mode.
    C40_ENCODE,             // C40 encoding.
    TEXT_ENCODE,            // Text encoding.
    ANSIX12_ENCODE,         // ANSI X12 encoding.
    EDIFACT_ENCODE,         // EDIFACT encoding.
    BASE256_ENCODE,         // Base256 encoding.
    ECI_ENCODE              // Extended Channel Interpretation.
}
