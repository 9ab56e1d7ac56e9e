/*
 * Converts dates and real numbers between the kernel's text formats and portable forms. Kernel
 * dates in GMT are converted to and from ISO 8601 UTC strings. Reals written with the kernel's
 * decimal symbol are converted to and from a dot-separated engineering notation. The constructor
 * builds the date formats per instance and the number formats in static fields, reading the kernel
 * decimal symbol from the MX_DECIMAL_SYMBOL environment value of the given context. Each
 * string-to-string transform returns its input unchanged when parsing fails.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningConversionServices {
	private DateFormat _dateFormatIso = null;
	private DateFormat _dateFormatKernelOut = null;

	private static final TimeZone _utcTimeZone = TimeZone.getTimeZone("UTC");
	private static final TimeZone _gmtTimeZone = TimeZone.getTimeZone("GMT");

	/**
	 * Static and rewritten by every constructor call, so all instances share the number formats
	 * set up by the most recently constructed one.
	 */
	private static DecimalFormat _realFormatKernelIn = null;
	private static DecimalFormat _realFormatCStyle = null;

	private static String _decimalSymbolKernel = null;
	private static final String _decimalSymbolCStyle = ".";
	private static final String _exponentSymbolCStyle = "E";
	/**
	 * Allows at most three integer digits before the exponent, which gives engineering notation
	 * with up to seven fraction digits. For example, 1234.5 formats as 1.2345E3 and 3.5 as 3.5E0.
	 */
	private static final String _realPatternCStyle = "##0.0######" + _exponentSymbolCStyle + "0"; //$NON-NLS-1$
	private static final char _zeroSymbolCStyle = '0';
	private static final char _groupingSeparatorCStyle = ' ';
	private static final char _minusSymbolCStyle = '-';

	/**
	 * Kernel form: a slash-separated date, an '@' sign, the time, then the zone name after a
	 * colon. The constructor pairs this pattern with the GMT zone.
	 */
	private static final String DATE_FORMAT_GENERIC_GMT = "yyyy/MM/dd'@'HH:mm:ss:z"; //$NON-NLS-1$
	private static final String DATE_FORMAT_GENERIC_ISO = "yyyy-MM-dd'T'HH:mm:ss'Z'"; //$NON-NLS-1$

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning"); // NO18N

	public ENOVersioningConversionServices(Context _context) {
		// Prepare the date/time data translation descriptors
		this._dateFormatKernelOut = new SimpleDateFormat(DATE_FORMAT_GENERIC_GMT);
		this._dateFormatKernelOut.setTimeZone(_gmtTimeZone);
		this._dateFormatIso = new SimpleDateFormat(DATE_FORMAT_GENERIC_ISO);
		this._dateFormatIso.setTimeZone(_utcTimeZone);

		// create C style decimal style
		ENOVersioningConversionServices._realFormatCStyle = new DecimalFormat(_realPatternCStyle);
		DecimalFormatSymbols _symbols = ENOVersioningConversionServices._realFormatCStyle.getDecimalFormatSymbols();
		_symbols.setDecimalSeparator(Character.valueOf(ENOVersioningConversionServices._decimalSymbolCStyle.charAt(0)));
		_symbols.setExponentSeparator(ENOVersioningConversionServices._exponentSymbolCStyle);
		_symbols.setZeroDigit(ENOVersioningConversionServices._zeroSymbolCStyle);
		_symbols.setGroupingSeparator(ENOVersioningConversionServices._groupingSeparatorCStyle);
		_symbols.setMinusSign(ENOVersioningConversionServices._minusSymbolCStyle);
		ENOVersioningConversionServices._realFormatCStyle.setDecimalFormatSymbols(_symbols);

		// Get decimal separator to process the IN of the kernel
		_decimalSymbolKernel = ENOVersioningConversionServices._decimalSymbolCStyle;
		try {
			_decimalSymbolKernel = Environment.getValue(_context, "MX_DECIMAL_SYMBOL"); // NO18N
		} catch (MatrixException _e) {
			_log.trace(" -- ENOVersioningConversionServices constructor: Exception on access to float decimal separator: {}", _e); // M18N
		}
		// When the kernel also uses a dot, the kernel format becomes the very same object as the
		// C-style one. The float transforms test this by reference and then skip conversion.
		if (_decimalSymbolKernel.equals(ENOVersioningConversionServices._decimalSymbolCStyle)) {
			ENOVersioningConversionServices._realFormatKernelIn = ENOVersioningConversionServices._realFormatCStyle;
		} else {
			// Otherwise a default-pattern format is built whose decimal separator is the first
			// character of the kernel symbol.
			ENOVersioningConversionServices._realFormatKernelIn = new DecimalFormat();
			DecimalFormatSymbols _symbolsKernelIn = ENOVersioningConversionServices._realFormatKernelIn
					.getDecimalFormatSymbols();
			_symbolsKernelIn.setDecimalSeparator(Character.valueOf(_decimalSymbolKernel.charAt(0)));
			ENOVersioningConversionServices._realFormatKernelIn.setDecimalFormatSymbols(_symbolsKernelIn);
		}
		// The whole diagnostic block, including a second environment read, runs only when trace
		// logging is enabled.
		if (_log.isTraceEnabled()) {
			try {
				_log.trace(" -- ENOVersioningConversionServices constructor: {}",
						Environment.getValue(_context, "MX_NORMAL_DATETIME_FORMAT")); // NO18N
			} catch (MatrixException e) {
				_log.trace(" -- ENOVersioningItemVersionServices::_initializeConvertor ==> Exception: {}", e); // NO18N
			}
			_log.trace("    + Decimal Symbol: ER: {} / C: {}", //$NON-NLS-1$
					_decimalSymbolKernel, ENOVersioningConversionServices._decimalSymbolCStyle);
			DecimalFormatSymbols _symbolsCStyle = ENOVersioningConversionServices._realFormatCStyle
					.getDecimalFormatSymbols();
			_log.trace( //$NON-NLS-1$
					"    + C Style Decimal Symbol: Pattern: {} / Zero: {} / decimal separator: {}/ group separator: {} / Digit pattern: {} / Pattern separator: {} / Minus sign: {} / Exponent separator: {}", //$NON-NLS-1$
					ENOVersioningConversionServices._realFormatCStyle.toPattern(), _symbolsCStyle.getZeroDigit(),
					_symbolsCStyle.getDecimalSeparator(), _symbolsCStyle.getGroupingSeparator(),
					_symbolsCStyle.getDigit(), _symbolsCStyle.getPatternSeparator(), _symbolsCStyle.getMinusSign(),
					_symbolsCStyle.getExponentSeparator());
			DecimalFormatSymbols _symbolsMqlIn = ENOVersioningConversionServices._realFormatKernelIn
					.getDecimalFormatSymbols();
			_log.trace( //$NON-NLS-1$
					"    + MQL Decimal Symbol: Pattern: {} / Zero: {} / decimal separator: {}/ group separator: {} / Digit pattern: {} / Pattern separator: {} / Minus sign: {} / Exponent separator: {}", //$NON-NLS-1$
					ENOVersioningConversionServices._realFormatKernelIn.toPattern(), _symbolsMqlIn.getZeroDigit(),
					_symbolsMqlIn.getDecimalSeparator(), _symbolsMqlIn.getGroupingSeparator(), _symbolsMqlIn.getDigit(),
					_symbolsMqlIn.getPatternSeparator(), _symbolsMqlIn.getMinusSign(),
					_symbolsMqlIn.getExponentSeparator());
		}
	}

	public String TransformMqlDateToISO8601(String _sDate) {
		String _sKernelDate = null;
		// Parses the kernel form in GMT and rewrites it as ISO in UTC. A string that does not
		// match the kernel pattern is returned as given rather than raising an error.
		try {
			Date _dateMql = this._dateFormatKernelOut.parse(_sDate);
			_sKernelDate = this._dateFormatIso.format(_dateMql);
		} catch (Exception _e) {
			_sKernelDate = _sDate;
		}
		_log.trace(" -- ENOVersioningItemVersionServices::TransformMqlDateToISO8601({}) --> {}", _sDate, _sKernelDate); // NO18N
		return _sKernelDate;
	}

	public String TransformISO8601ToMqlDate(String _sDate) throws ENOVersioningException {
		String _sIsoDate = null;
		// Reverse direction: parses the ISO form in UTC and rewrites it in the kernel's GMT form.
		// Input that does not match is passed through unchanged.
		try {
			Date _dateIso = this._dateFormatIso.parse(_sDate);
			_sIsoDate = this._dateFormatKernelOut.format(_dateIso);
		} catch (Exception _e) {
			_sIsoDate = _sDate;
		}
		_log.trace(" -- ENOVersioningItemVersionServices::TransformISO8601ToMqlDate({}) --> {}", _sDate, _sIsoDate); // NO18N
		return _sIsoDate;
	}

	public String TransformMqlFloatToCFloat(String _sMqlValue) {
		String _sCValue = _sMqlValue;

		// Converts only when the kernel separator is not the dot; with the dot the input is
		// returned as given.
		if (ENOVersioningConversionServices._realFormatKernelIn != ENOVersioningConversionServices._realFormatCStyle) {
			try {
				// Parses with the kernel symbol into a double and reformats with the C-style
				// pattern. The result therefore always carries a dot and an exponent, for example
				// 1.2345E3.
				double _dValue = ENOVersioningConversionServices._realFormatKernelIn.parse(_sMqlValue).doubleValue();
				_sCValue = ENOVersioningConversionServices._realFormatCStyle.format(_dValue);
			} catch (Exception _e) {
				_sCValue = _sMqlValue;
			}
		}
		_log.trace(" -- ENOVersioningItemVersionServices::TransformMqlFloatToCFloat({}) --> {}", _sMqlValue, _sCValue); // NO18N
		return _sCValue;
	}

	public String TransformDoubleToCFloat(double _dValue) throws ENOVersioningException {
		String _sValue = ""; // NO18N
		try {
			// On a formatting failure the empty string set above is returned.
			_sValue = ENOVersioningConversionServices._realFormatCStyle.format(_dValue);
		} catch (Exception _e) {
			_log.trace("   * Exception: {} / value: {}", _e, _dValue); // NO18N
		}
		_log.trace(" -- ENOVersioningItemVersionServices::TransformDoubleToCFloat({}) --> {}", _dValue, _sValue); // NO18N
		return _sValue;
	}

	public String TransformCFloatToMqlFloat(String _sCValue) throws ENOVersioningException {
		String _sMqlValue = _sCValue;

		// Mirror of TransformMqlFloatToCFloat: only when the two formats differ is the C-style
		// text parsed and rewritten with the kernel separator. Unparsable input passes through
		// unchanged.
		if (ENOVersioningConversionServices._realFormatKernelIn != ENOVersioningConversionServices._realFormatCStyle) {
			try {
				double _dValue = ENOVersioningConversionServices._realFormatCStyle.parse(_sCValue).doubleValue();
				_sMqlValue = ENOVersioningConversionServices._realFormatKernelIn.format(_dValue);
			} catch (Exception _e) {
				_sMqlValue = _sCValue;
			}
		}
		_log.trace(" -- ENOVersioningItemVersionServices::TransformCFloatToMqlFloat({}) --> {}", _sCValue, _sMqlValue); // NO18N
		return _sMqlValue;
	}
}
