/*
 * Mutable person record with a name, identifiers, language, bank details and lists of addresses,
 * phones and emails. Both constructors create the name and three empty lists, so the add methods
 * and sort work on a new object; setters may later swap in any list, including null. The bank
 * getters turn null into an empty string, and equals reads through getters, so null and "" match
 * there. hashCode uses only id and ssn, both of which equals also checks.
 */
package com.jallanor.ac.dto.person;

import com.jallanor.ac.comparator.AddressSortByTypeAndStreet;
import com.jallanor.ac.comparator.EmailSortByTypeAndAddress;
import com.jallanor.ac.comparator.PhoneSortByTypeAndNumber;
import com.jallanor.ac.dto.AssocCoreDto;
import com.jallanor.ac.dto.BaseDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class Person extends AssocCoreDto implements BaseDto {
    private  Name name;
    private   String ssn;
    private   String id;
    private   String lang;
    private   List<Address> address;
    private   List<Phone> phone;
    private   List<Email> email;
    private   String bankAccount;
    private   String iban;
    private   String bic;

    public Person() {
        name = new Name();
        address = new ArrayList<Address>();
        phone = new ArrayList<Phone>();
        email = new ArrayList<Email>();
    }

    public Person(String firstName, String lastName, String ssn, String id) {
        // Runs the no-arg constructor first so the three lists exist; its default Name is then
        // replaced by one built from the given names.
        this();
        this.name = new Name(firstName, lastName);
        this.ssn = ssn;
        this.id = id;
    }

    public Name getName() {
        return name;
    }

    @SuppressWarnings("UnusedDeclaration")
    private void setName(Name name) {
        this.name = name;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Returns the live list, not a copy; changes made through it, including those from sort, show
     * up in this Person.
     */
    public List<Address> getAddress() {
        return address;
    }

    public void setAddress(List<Address> address) {
        this.address = address;
    }

    public List<Phone> getPhone() {
        return phone;
    }

    public void setPhone(List<Phone> phone) {
        this.phone = phone;
    }

    public List<Email> getEmail() {
        return email;
    }

    public void setEmail(List<Email> email) {
        this.email = email;
    }

    /**
     * Requires the address list to be non-null, which the constructors guarantee but setAddress
     * does not.
     */
    public void addAdress(Address address) {
        this.address.add(address);
    }

    public void addPhone(Phone phone) {
        this.phone.add(phone);
    }

    public void addEmail(Email email) {
        this.email.add(email);
    }

    /**
     * Never returns null: a null field comes back as "".
     */
    public String getBankAccount() {
        return emptyOrValue(bankAccount);
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object other) {
        // Each block below fails only when a non-null side differs from the other; both null
        // passes. Lists are compared element by element in order, so call sort on both sides first
        // if order should not matter. iban, bic and superclass state are not compared.
        if (other instanceof Person) {
            Person theirs = (Person) other;
            if (this.getAddress() != null && !this.getAddress().equals(theirs.getAddress()) ||
                    theirs.getAddress() != null && !theirs.getAddress().equals(this.getAddress())) {
                return false;
            }
            // Goes through getBankAccount, so a null account on one side and "" on the other
            // compare equal.
            if (this.getBankAccount() != null && !this.getBankAccount().equals(theirs.getBankAccount()) ||
                    theirs.getBankAccount() != null && !theirs.getBankAccount().equals(this.getBankAccount())) {
                return false;
            }
            if (this.getEmail() != null && !this.getEmail().equals(theirs.getEmail()) ||
                    theirs.getEmail() != null && !theirs.getEmail().equals(this.getEmail())) {
                return false;
            }
            if (this.getId() != null && !this.getId().equals(theirs.getId()) ||
                    theirs.getId() != null && !theirs.getId().equals(this.getId())) {
                return false;
            }
            if (this.getLang() != null && !this.getLang().equals(theirs.getLang()) ||
                    theirs.getLang() != null && !theirs.getLang().equals(this.getLang())) {
                return false;
            }
            if (this.getName() != null && !this.getName().equals(theirs.getName()) ||
                    theirs.getName() != null && !theirs.getName().equals(this.getName())) {
                return false;
            }
            if (this.getPhone() != null && !this.getPhone().equals(theirs.getPhone()) ||
                    theirs.getPhone() != null && !theirs.getPhone().equals(this.getPhone())) {
                return false;
            }
            if (this.getSsn() != null && !this.getSsn().equals(theirs.getSsn()) ||
                    theirs.getSsn() != null && !theirs.getSsn().equals(this.getSsn())) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Only id and ssn feed the hash, and equals checks both, so equal persons hash alike. With
        // both null: hash = 41 + 0 = 41, result 41*41 + 0 = 1681.
        int n = 41;
        int hash = n + Objects.hashCode(getId());
        return n * hash + Objects.hashCode(getSsn());
    }

    @Override
    public String toString() {
        // Prints name parts, ssn, lang, id and the three lists through their own toString; the
        // bank fields are left out.
        StringBuffer sb = new StringBuffer();
        sb.append("Firstnames:");
        sb.append(name.getFirstNames());
        sb.append(", lastName:");
        sb.append(name.getLastName());
        sb.append(", ssn:");
        sb.append(ssn);
        sb.append(", lang: ");
        sb.append(lang);
        sb.append(", id: ");
        sb.append(id);
        sb.append(", address: ");
        sb.append(address);
        sb.append(", phone: ");
        sb.append(phone);
        sb.append(", email");
        sb.append(email);

        return sb.toString();
    }

    /**
     * Sort out lists.
     */
    public void sort() {
        // Sorts each list in place with its comparator and needs all three lists non-null, since
        // Collections.sort throws on null. The sort is stable, so elements the comparator ranks
        // equal keep their order.
        Collections.sort(this.getAddress(), new AddressSortByTypeAndStreet());
        Collections.sort(this.getEmail(), new EmailSortByTypeAndAddress());
        Collections.sort(this.getPhone(), new PhoneSortByTypeAndNumber());
    }

    public String getIban() {
        return emptyOrValue(iban);
    }

    public String getBic() {
        return emptyOrValue(bic);
    }

    /**
     * Shared by getBankAccount, getIban and getBic to turn null into an empty string.
     */
    private String emptyOrValue(String string) {
        return (string != null ? string : "");
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }
}
