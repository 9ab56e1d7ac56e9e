package com.lanvebex.enovia.versioning.core.nextcodegen;

/**
 * Converts a position into a code over the given alphabet, at most 11 characters long.
 */
public class BaseSequence
{
    private char[] _alphabet = null;
    private int _sizeAlphabet = 0;
    private int _maxDefault = 10;
    private boolean _isNumber = false;

    public BaseSequence(char[] alphabet)
    {
        _alphabet = alphabet;
        _sizeAlphabet = _alphabet.length;
    }

    public BaseSequence(char[] alphabet,boolean isNumber)
    {
        _alphabet = alphabet;
        _sizeAlphabet = _alphabet.length;
        _isNumber = isNumber;
    }

    /**
     * For letters A..Z, positions 0, 25, 26 and 27 give A, Z, AA and AB; for digits 0..9 with
     * isNumber, 12 gives 12. Negative positions are not supported.
     */
    public String getCode(int position)
    {
        char[] temp = new char[_maxDefault+1];
        int value = position;
        int currCount =  _maxDefault;
        int mod = 0;
        do {
            mod = value % _sizeAlphabet;
            temp[currCount--] = _alphabet[mod];
            // non-numeric codes use bijective numbering: shift by one digit before dividing
            if (!_isNumber && (value -= _sizeAlphabet) < 0)
                break;
            value /= _sizeAlphabet;
            if (_isNumber && value <= 0)
                break;
        } while (true);

        // Digits are written right to left, so the code starts just after the last written slot.
        return new String(temp, currCount + 1, _maxDefault - currCount);
    }

    /**
     * The position of a code, the inverse of getCode: for letters A..Z, A, Z, AA and AB give 0, 25, 26 and 27;
     * for digits with isNumber, 12 gives 12. A character outside the alphabet is refused.
     */
    public int getOrderFromCode(String code)
    {
        int value = 0;
        for (int i = 0; i < code.length(); i++) {
            int digit = new String(_alphabet).indexOf(code.charAt(i));
            if (digit < 0)
                throw new IllegalArgumentException("'" + code.charAt(i) + "' of " + code + " is not in the alphabet");
            // non-numeric codes use bijective numbering: each digit counts from one
            value = value * _sizeAlphabet + (_isNumber ? digit : digit + 1);
        }
        return _isNumber ? value : value - 1;
    }
}
