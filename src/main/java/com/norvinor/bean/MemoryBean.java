/*
 * Holds one memory entry: an address, the value read there, and flags for locked and selected.
 * getValueStr turns the value into display text as a float, an integer or hex. Equality and
 * hashing use only the address.
 */
package com.norvinor.bean;

import com.norvinor.memory.MemoryController;

import java.io.Serializable;

public class MemoryBean implements Serializable {
    /**
     * Equal to 2^32. Subtracting it from a value above the int range gives the signed int with the
     * same low 32 bits.
     */
    public static final long NEGATIVE_FLAG = 4294967296L;
    private static final long POSITIVE_FLAG = 2147483647L;
    private long address;
    private boolean isLocking;
    private boolean isSelected;
    private long value;

    public String getValueStr() {
        return this.getValueStr(true);
    }

    /**
     * The decimal form reads the low 32 bits as a float and keeps that text only when it is plain;
     * otherwise it prints the integer. Example: raw 4294967295 becomes -1, whose float text is
     * NaN, so the result is "-1". Raw 5 reads as a tiny float printed with an exponent, so the
     * result is "5".
     */
    public String getValueStr(boolean isDecimal) {
        if (isDecimal) {
            long raw = this.value;
            // values above the int range hold a negative 32-bit pattern
            if (raw > POSITIVE_FLAG) {
                int signed = (int) (raw - NEGATIVE_FLAG);
                boolean asFloat = this.isFloat(String.valueOf(Float.intBitsToFloat(signed)));
                if (!asFloat) {
                    return Integer.toString(signed);
                }
                return Float.toString(Float.intBitsToFloat(signed));
            }
            boolean asFloat = this.isFloat(String.valueOf(Float.intBitsToFloat((int) raw)));
            if (!asFloat) {
                return Long.toString(this.value);
            }
            return Float.toString(Float.intBitsToFloat((int) this.value));
        }
        return MemoryController.formatHex(this.value, false);
    }

    private boolean isFloat(String text) {
        return !text.contains("E") && !text.equalsIgnoreCase("NaN");
    }

    @Override
    public boolean equals(Object object) {
        boolean equal;
        if (object instanceof MemoryBean && this.address == ((MemoryBean) object).address) {
            equal = true;
        } else {
            equal = false;
        }
        return equal;
    }

    public long getAddress() {
        return this.address;
    }

    public String getAddressStr() {
        return MemoryController.formatHex(this.address, false);
    }

    public long getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return (int) this.address;
    }

    public boolean isLocking() {
        return this.isLocking;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setAddress(long address) {
        this.address = address;
    }

    public void setLocking(boolean locking) {
        this.isLocking = locking;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
