package com.jallanor.ac.utils;

import java.math.BigInteger;
import java.text.DecimalFormat;

/**
 * Creates, formats and validates Finnish account numbers. A machine-readable BBAN has 14 digits,
 * and the IBAN puts "FI" and two check digits in front of it.
 */
public class BankAccountNumber {

	/**
	 * 2 letters, 2 check digits and 14 BBAN digits.
	 */
	public static final int IBAN_FI_LENGTH = 18;
	
	private static final int BBAN_MAX_OFFICE = 999;
	/**
	 * Random accounts stay below this value, so they always fit the seven digits of
	 * BBAN_ACCOUNT_FORMAT.
	 */
	private static final long BBAN_MAX_ACCOUNT = 9999999L;

	/**
	 * Finnish banks with their names, BIC codes and bank codes.
	 */
	public enum BIC {

		Nordea1("Nordea", "NDEAFIHH", 1),
		Nordea2("Nordea", "NDEAFIHH", 2),
		Handelsbanken("Handelsbanken", "HANDFIHH", 31),
		SkandinaviskaEnskildaBanken("Skandinaviska Enskilda Banken", "ESSEFIHX", 33),
		DanskeBank34("Danske Bank", "DABAFIHH", 34),
		TapiolaPankki("Tapiola Pankki", "TAPIFI22", 36),
		DnBNOR("DnB NOR Bank", "DNBAFIHX", 37),
		Swedbank("Swedbank", "SWEDFIHH", 38),
		SPankki("S-Pankki", "SBANFIHH", 39),
		AktiaPankki("Aktia Pankki", "HELSFIHH", 4),
		Op("Pohjola Pankki", "OKOYFIHH", 5),
		Alandsbanken("\u00c5landsbanken", "AABAFI22", 6),
		/**
		 * These banks have no BIC here, so getBic() returns null for them.
		 */
		Calyon("Calyon", null, 711),
		CitiBank("Citibank", null, 713),
		ItellaPankki("Itella Pankki", "ITELFIHH", 715),
		DanskeBank8("Danske Bank", "DABAFIHH", 8);
		
		
		private final String name;
		private final String bic;
		/**
		 * The code forms the leading digits of the BBAN. Its length (1 to 3) decides how many
		 * office digits follow it.
		 */
		private final int code;

		private BIC(String name, String bic, int code) {
			this.name = name;
			this.bic = bic;
			this.code = code;
		}
		
		public String getName() {
			return name;
		}
		
		public String getBic() {
			return bic;
		}
		
		public int getCode() {
			return code;
		}
	}
	
	private static final DecimalFormat BBAN_OFFICE_FORMAT = new DecimalFormat("00000");	
	private static final DecimalFormat BBAN_ACCOUNT_FORMAT = new DecimalFormat("0000000");	
	private static final DecimalFormat BBAN_CHECKSUM_FORMAT = new DecimalFormat("00000000");

	private static final int IBAN_CONSTANT_A = 10;
	private static final int IBAN_DIVIDER = 97;
	private static final int IBAN_FI_NUMERIC = 151800;
	private static final int IBAN_MULTIPLIER = 1000000;

	private static final DecimalFormat IBAN_CHECKSUM_FORMAT = new DecimalFormat("00");

	/**
	 * Creates a random BBAN (Basic Bank Account Number) in the Finnish format.
	 * 
	 * @param valid If true returns valid account number, false an invalid one
	 * @return The generated account number
	 */
	public static String createBBAN(boolean valid) { return createBBAN(null, null, null, valid); }
	
	/**
	 * Creates a BBAN (Basic Bank Account Number) in the Finnish format.
	 *  
	 * @param bank Bank's BIC number
	 * @param office Branch office number, max value 999, for created
	 * 		branch codes use the code 000 as prefix (thus the office code is
	 * 		actually only two digits followed by zero)
	 * @param account Account number
	 * @param valid If true returns valid account number, false an invalid one
	 * @return The created account number
	 */
	public static String createBBAN(BIC bank, Number office, Number account, boolean valid) {
		
		if(bank == null) {
			bank = BIC.values()[Double.valueOf(Math.random() * BIC.values().length).intValue()];
		}
		
		if(office == null) {
			office = Double.valueOf(Math.random() * BBAN_MAX_OFFICE).longValue();
		}
		
		if(account == null) {
			account = Double.valueOf(Math.random() * BBAN_MAX_ACCOUNT).longValue();
		}
		
		String bankPrefix = Integer.toString(bank.getCode());
		String bankSuffix = BBAN_OFFICE_FORMAT.format(office);
		// The result is always six digits, e.g. code 5 with office 123 gives "500123", code 31
		// gives "310123" and code 711 gives "711123".
		String bban = bankPrefix + bankSuffix.substring(bankPrefix.length() - 1);

		// The check digit covers the six-digit prefix plus the account padded to seven digits, 13
		// digits in all.
		int checksum = calculateChecksum(bban + BBAN_ACCOUNT_FORMAT.format(account));
		if(!valid) {
			// Shifting the digit by one modulo 10 always gives a different, and so wrong, check
			// digit.
			checksum = ++checksum % 10;
		}
		
		// The account is written here without padding. formatBBAN pads the account and check digit
		// back to eight digits.
		return bban + "-" + account + Integer.valueOf(checksum).toString();
	}
	
	private static int calculateChecksum(String account) {
		char[] numbers = account.toCharArray();
		int sum = 0;
		for(int i=0; i < numbers.length; i++) {
			// Weights alternate 2, 1, 2... from the rightmost digit. A two-digit product adds its
			// digits, e.g. 7*2=14 counts as 1+4=5.
			int value = (((i + 1) % 2) + 1) * Integer.parseInt(String.valueOf(numbers[numbers.length - i - 1]));
			sum += value / 10;
			sum += value % 10;
		}

		// This is the digit that brings the sum to a multiple of ten, e.g. a sum of 43 gives 7 and
		// a sum of 40 gives 0.
		return (10 - sum % 10) % 10;
	}	
	
	/**
	 * Creates an IBAN (International Bank Account Number) in the Finnish format.
	 * 
	 * @param bank Bank's BIC number
	 * @param office Branch office number, max value 999, for created
	 * 		branch codes use the code 000 as prefix (thus the office code is
	 * 		actually only two digits followed by zero)
	 * @param account Account number
	 * @param valid If true returns valid account number, false an invalid one
	 * @return The created account number
	 */
	public static String createIBAN(BIC bank, Number office, Number account, boolean valid) {
		// The BBAN is always built valid. The 'valid' flag only affects the IBAN check digits.
		String bban = createBBAN(bank, office, account, true);
		return createIBAN(bban, valid);
	}
	
	/**
	 * Creates an IBAN (International Bank Account Number) in the Finnish format.
	 * 
	 * @param bban The BBAN to create the IBAN from
	 * @param valid If true returns valid account number, false an invalid one
	 * @return The created account number
	 */
	public static String createIBAN(String bban, boolean valid) {
		String formatted = formatBBAN(bban, true);
		int checksum = calculateIBANChecksum(formatted);
		if(!valid) {
			// The result may be 0, which is printed as "00".
			checksum = ++checksum % IBAN_DIVIDER;
		}
		
		return "FI" + IBAN_CHECKSUM_FORMAT.format(checksum) + formatted;
	}
	
	/**
	 * Creates a random IBAN (International Bank Account Number) in the Finnish format.
	 * 
	 * @param valid If true returns valid account number, false an invalid one
	 * @return The generated account number
	 */
	public static String createIBAN(boolean valid) { return createIBAN(null, null, null, valid); }	
	
	private static int calculateIBANChecksum(String bban) {
		// This builds the same number convertIBANToNumeric builds: the BBAN followed by six digits
		// for 'FI' and the check digits. 'F' and 'I' map to 15 and 18, so IBAN_FI_NUMERIC plus the
		// checksum fills that slot.
		BigInteger account = new BigInteger(formatBBAN(bban, true));
		account = account.multiply(BigInteger.valueOf(IBAN_MULTIPLIER));
		account = account.add(BigInteger.valueOf(IBAN_FI_NUMERIC));
		
		int checksum = 1;
		BigInteger remainder = BigInteger.ZERO;
		// Tries 2, 3, ... until (number + checksum) mod 97 is 1, which is what validateIBAN tests.
		// One of 97 consecutive values always matches, so the result is between 2 and 98.
		while(remainder.intValue() != 1) {
		
			checksum++;
			
			remainder = account.add(BigInteger.valueOf(checksum)).remainder(BigInteger.valueOf(IBAN_DIVIDER));
			
			if(checksum > IBAN_DIVIDER + 1) {
				throw new IllegalStateException("IBAN checksum calculation failed for BBAN " + bban);
			}
		}
		
		return checksum;
	}
	
	/**
	 * Validates the account number in machine readable format
	 * 
	 * @param bban Account number in machine readable format (14 digits) or 
	 * 		in readable format (nnnnnn-nnnnnnnn)
	 * @return True if valid account number, false if not
	 */
	public static boolean validateBBAN(String bban) {
		char[] numbers = formatBBAN(bban, true).toCharArray();
		int checksum = 0;
		for(int i=0; i < numbers.length; i++) {
			// Uses the same weights as calculateChecksum, shifted by one place, because the check
			// digit is now the rightmost digit with weight 1. A valid number sums to a multiple of
			// ten.
			int value = (2 - ((i + 1) % 2)) * Integer.parseInt(String.valueOf(numbers[numbers.length - i - 1]));
			
			checksum += value / 10;
			checksum += value % 10;
		}
		
		return checksum % 10 == 0;
	}

	/**
	 * Validates the IBAN machine readable format
	 * 
	 * @param iban IBAN account number in machine readable format (18 characters)
	 * @return True if valid IBAN account number, false if not
	 */
	public static boolean validateIBAN(String iban) {
		
		if(iban == null) {
			return false;
		}
		
		// Whitespace is removed and letters are upper-cased before the conversion.
		BigInteger value = convertIBANToNumeric(formatIBAN(iban, true));
		
		BigInteger remainder = value.remainder(BigInteger.valueOf(IBAN_DIVIDER));
		
		return remainder.intValue() == 1;
	}
	
	private static BigInteger convertIBANToNumeric(String iban) {
		String numeric = iban; 
		for(int i=0; i < numeric.length(); i++) {
			char c = numeric.charAt(i);
			if(!Character.isDigit(c)) {
				// Letters become two-digit numbers, A=10 up to Z=35. replaceAll replaces every
				// occurrence at once, and the scan then passes over the inserted digits.
				int value = c - 'A' + IBAN_CONSTANT_A;
				numeric = numeric.replaceAll(Character.toString(c), Integer.toString(value));
			}
		}
		
		// Expects the value to start with two letters. After expansion those letters and the two
		// check digits are the first six digits, and these are moved to the end.
		BigInteger value = new BigInteger(numeric.substring(6));
		value = value.multiply(BigInteger.valueOf(IBAN_MULTIPLIER));
		value = value.add(new BigInteger(numeric.substring(0, 6)));
		
		return value;
	}
	
	/**
	 * Formats the account number string to digit string or
	 * vice-versa:
	 * <br/>
	 * Machine readable = 14 digits, no - character
	 * nnnnnn-nnnnnnnn = two number sets separated by -
	 * 
	 * @param bban Account number to format
	 * @param machine Whether to produce the machine readable form
	 * @return Formatted string
	 */
	public static String formatBBAN(String bban, boolean machine) {
		String value = bban; 
		String[] parts = bban.split("-");
		// In the readable form the account part is padded to eight digits, e.g. "123456-785"
		// becomes "12345600000785".
		if(parts.length == 2) {
			long account = Long.parseLong(parts[1]);
			
			if(machine) {
				value = parts[0] + BBAN_CHECKSUM_FORMAT.format(account);
			} else {
				// Parsing the account as a long drops leading zeros, so "123456-00000785" becomes
				// "123456-785".
				value = parts[0] + '-' + account;
			}
		} else {
			if(!machine) {
				// Without a dash the input is taken to be 14 machine digits, and the first six
				// form the part before the dash.
				value = bban.substring(0, 6) + '-' + Long.parseLong(bban.substring(6));
			}
		}
		
		return value;
	}

	/**
	 * Formats the IBAN string to digit string or
	 * vice-versa:
	 * <br/>
	 * Machine readable = IBAN with no spaces
	 * Normal form = IBAN with blocks of four separated by space
	 * 
	 * @param iban IBAN to format
	 * @param machine Whether to produce the machine readable form
	 * @return Formatted string
	 */
	public static String formatIBAN(String iban, boolean machine) {
		String value = ""; 
		if(machine) {
			// Removes all whitespace, e.g. "FI21 1234" becomes "FI211234".
			String[] parts = iban.split("\\s");
			for(String part : parts) {
				value += part;
			}
		} else {
			String temp = formatIBAN(iban, true);
			// Groups of four, e.g. "FI2112345600000785" becomes "FI21 1234 5600 0007 85".
			for(int i = 0; i < temp.length(); i+=4) {
				value += temp.substring(i, Math.min(temp.length(), i + 4)); 
				value += " ";
			}
		}
		
		// Both forms are upper-cased, and trim drops the space added after the last group.
		return value.trim().toUpperCase();
	}
}
