/*
 * Numeric error codes for the dscfg corpus. Each constant's value equals the number in its name: a
 * consecutive run from 101 to 130, then 199, 400 and 401. Being int compile-time constants, they
 * are copied into each caller at compile time.
 */
package com.lanvebex.enovia.xapps.dscfg.implementations;

public class dscfgErrorCodes
{
	public static final int EXP_ERR_101 = 101;
	public static final int EXP_ERR_102 = 102;
	public static final int EXP_ERR_103 = 103;
	public static final int EXP_ERR_104 = 104;
	public static final int EXP_ERR_105 = 105;
	public static final int EXP_ERR_106 = 106;
	public static final int EXP_ERR_107 = 107;
	public static final int EXP_ERR_108 = 108;
	public static final int EXP_ERR_109 = 109;
	public static final int EXP_ERR_110 = 110;
	public static final int EXP_ERR_111 = 111;
	public static final int EXP_ERR_112 = 112;
	public static final int EXP_ERR_113 = 113;
	public static final int EXP_ERR_114 = 114;
	public static final int EXP_ERR_115 = 115;
	public static final int EXP_ERR_116 = 116;
	public static final int EXP_ERR_117 = 117;
	public static final int EXP_ERR_118 = 118;
	public static final int EXP_ERR_119 = 119;
	public static final int EXP_ERR_120 = 120;
	public static final int EXP_ERR_121 = 121;
	public static final int EXP_ERR_122 = 122;
	public static final int EXP_ERR_123 = 123;
	public static final int EXP_ERR_124 = 124;
	public static final int EXP_ERR_125 = 125;
	public static final int EXP_ERR_126 = 126;
	public static final int EXP_ERR_127 = 127;
	public static final int EXP_ERR_128 = 128;
	public static final int EXP_ERR_129 = 129;
	public static final int EXP_ERR_130 = 130;
	/**
	 * Here the run breaks. No constant exists for 131 to 198, so a new code in that range needs a
	 * new field.
	 */
	public static final int EXP_ERR_199	= 199;
	public static final int EXP_ERR_400 = 400;
	public static final int EXP_ERR_401 = 401;
}
