/*
 * Lists UI sections, each defined by a header id, the header group it sits in and a default
 * visibility that is CLOSED unless a constant names OPEN. The constructor derives a combined id
 * from the header id and the group, so getId, getHeaderId and getHeaderGroup return three
 * different strings for one section. UISettings uses the constant names as property keys and each
 * visibility as that key's starting value, so renaming a constant changes the stored key.
 */
package com.jallanor.ac.configbean.kkd;

public enum UISection {

    /**
     * Some header ids repeat across groups, such as tkt_hakuehdot under maksatushistoria,
     * viestinta and jasenmaksut, so only getId, which includes the group, tells these sections
     * apart.
     */
    TKT_MAKSATUS("tkt_maksatus", "maksatus"), TKT_VASEN_PALSTA_VIIMEISIMMAT_TAPAHTUMAT("tkt_viimeisimmat tapahtumat", "vasen_palsta", DefaultStatus.OPEN), TKT_VASEN_PALSTA_LASKURIT("tkt_laskurit", "vasen_palsta", DefaultStatus.OPEN), TKT_VASEN_PALSTA_LAUSUNNOT("tkt_lausunnot", "vasen_palsta"), TKT_VASEN_PALSTA_KELATIEDOT("tkt_kelatiedot", "vasen_palsta"), TKT_VASEN_PALSTA_PERINNAT("tkt_perinnat", "vasen_palsta"), TKT_VASEN_PALSTA_VEROTIEDOT("tkt_verotiedot", "vasen_palsta"), TKT_OIKEA_PALSTA_LINKIT("tkt_linkit", "oikea_palsta"), TKT_OIKEA_PALSTA_HAKEMUKSESTA_PUUTTUU("tkt_hakemuksesta puuttuu", "oikea_palsta"), TKT_OIKEA_PALSTA_HALYTYKSET("tkt_halytykset", "oikea_palsta"), TKT_OIKEA_PALSTA_LISATIEDOT("tkt_lisatiedot", "oikea_palsta", DefaultStatus.OPEN), TKT_OIKEA_PALSTA_VIESTINTAASETUKSET("tkt_viestintaasetukset", "oikea_palsta"), TKT_OIKEA_PALSTA_VIESTINTA("tkt_viestinta", "oikea_palsta"), TKT_OIKEA_PALSTA_HAKIJAN_TYONANTAJAT("tkt_hakijan tyonantajat", "oikea_palsta"), TKT_HAKIJAN_TIEDOT_HENKILOTIEDOT("tkt_henkilotiedot", "hakijan_tiedot", DefaultStatus.OPEN), TKT_HAKIJAN_TIEDOT_YHTEYSTIEDOT("tkt_yhteystiedot", "hakijan_tiedot", DefaultStatus.OPEN), TKT_HAKIJAN_TIEDOT_PANKKIYHTEYS("tkt_pankkiyhteys", "hakijan_tiedot", DefaultStatus.OPEN), TKT_HAKIJAN_TIEDOT_JASENYYS("tkt_jasenyys", "hakijan_tiedot"), TKT_HAKIJAN_TIEDOT_JASENMAKSUT_JA_VAPAUTUKSET("tkt_jasenmaksut ja vapautukset", "hakijan_tiedot"), TKT_HAKIJAN_TIEDOT_LAPSITIEDOT("tkt_lapsitiedot", "hakijan_tiedot"), TKT_TYOTIEDOT_HAKEMUSKAUDEN_TYOTIEDOT("tkt_hakemuskauden tyotiedot", "tyotiedot"), TKT_TYOTIEDOT_TYOSSAOLOEHDON_SEURANTA("tkt_tyossaoloehdon seuranta", "tyotiedot", DefaultStatus.OPEN), TKT_TYOTIEDOT_PALKANMAARITYS("tkt_tyotiedot ja palkanmaaritys", "tyotiedot"), TKT_MAKSATUS_HAKUJAKSOLLA_VAIKUTTAVAT_ETUUDET("tkt_hakujaksolla vaikuttavat etuudet", "maksatus", DefaultStatus.OPEN), TKT_MAKSATUS_MAKSATUKSEN_TARKENNUKSET("tkt_maksatuksen tarkennukset", "maksatus"), TKT_MAKSATUS_MAKSATUKSEN_OHJAUS("tkt_maksatuksen ohjaus", "maksatus"), TKT_MAKSATUS_MAKSUT_JA_PAATOKSET("tkt_maksut ja paatokset", "maksatus", DefaultStatus.OPEN), TKT_MAKSATUSHISTORIA_HAKUEHDOT("tkt_hakuehdot", "maksatushistoria", DefaultStatus.OPEN), TKT_MAKSATUSHISTORIA_MAKSU_JA_PAATOSHISTORIA("tkt_maksu ja paatoshistoria", "maksatushistoria", DefaultStatus.OPEN), TKT_MAKSATUSHISTORIA_MAKSATUKSEN_OHJAUSHISTORIA("tkt_maksatuksen ohjaushistoria", "maksatushistoria", DefaultStatus.OPEN), TKT_LASKURIT_LASKURIN_TIEDOT("tkt_laskurin tiedot", "laskurit", DefaultStatus.OPEN), TKT_LASKURIT_AIEMMAT_AKTIVOINNIT("tkt_aiemmat aktivoinnit", "laskurit"), TKT_LAUSUNNOT_LAUSUNNON_TIEDOT("tkt_lausunnon tiedot", "lausunnot", DefaultStatus.OPEN), TKT_LAUSUNNOT_TYOVOIMATOIMISTO("tkt_tyovoimatoimisto", "lausunnot"), TKT_PERINTA_KAIKKI_PERINNAT("tkt_kaikki perinnat", "perinta", DefaultStatus.OPEN), TKT_PERINTA_PERINTASUMMAT("tkt_perintasummat", "perinta"), TKT_VIESTINTA_HAKUEHDOT("tkt_hakuehdot", "viestinta", DefaultStatus.OPEN), TKT_VIESTINTA_KAIKKI_VIESTINTA("tkt_kaikki viestinta", "viestinta", DefaultStatus.OPEN), TKT_VIESTINTA_VIESTIN_SISALTO("tkt_viestin sisalto", "viestinta", DefaultStatus.OPEN), TKT_VIESTINTA_PUUTTUVAT_TIEDOT("tkt_puuttuvat tiedot", "viestinta"), TKT_VIESTINTA_LIITTEET("tkt_liitteet", "viestinta"), TKT_VIESTINTA_VIESTIN_TIEDOT("tkt_viestin tiedot", "viestinta"), TKT_TYONANTAJAT_TYOANTAJAN_TIEDOT("tkt_tyoantajan tiedot", "tyonantajat", DefaultStatus.OPEN), TKT_TYONANTAJAT_HAKIJAN_TYONANTAJATIEDOT("tkt_hakijan tyonantajatiedot", "tyonantajat", DefaultStatus.OPEN), TKT_JASENYYSHISTORIA_KASSAHISTORIAT("tkt_kassahistoriat", "jasenyyshistoria", DefaultStatus.OPEN), TKT_JASENYYSHISTORIA_JASENLAJIHISTORIA("tkt_jasenlajihistoria", "jasenyyshistoria", DefaultStatus.OPEN), TKT_JASENYYSHISTORIA_LIITTOHISTORIA("tkt_liittohistoria", "jasenyyshistoria", DefaultStatus.OPEN), TKT_JASENMAKSUT_HAKUEHDOT("tkt_hakuehdot", "jasenmaksut", DefaultStatus.OPEN), TKT_JASENMAKSUT_MAKSUT_JA_VAPAUTUKSET("tkt_maksut ja vapautukset", "jasenmaksut", DefaultStatus.OPEN), TKT_PALKANMAARITYS_TYOSSAOLOEHDON_SEURANTA("tkt_tyossaoloehdon seuranta", "palkanmaaritys", DefaultStatus.OPEN), TKT_PALKANMAARITYS_PALKANMAARITYS("tkt_palkanmaaritys", "palkanmaaritys", DefaultStatus.OPEN), TKT_MAKSU_MAKSUN_TIEDOT("tkt_maksun tiedot", "maksu", DefaultStatus.OPEN), TKT_MAKSU_PAIVARAHA("tkt_paivaraha", "maksu"), TKT_MAKSU_RAHOITUS("tkt_rahoitus", "maksu"), TKT_PAATOS_PAATOKSEN_PERUSTIEDOT("tkt_paatoksen perustiedot", "paatos", DefaultStatus.OPEN), TKT_PAATOS_ETUUDET("tkt_etuudet", "paatos"), TKT_PAATOS_JAKSOTUS("tkt_jaksotus", "paatos"), TKT_PAATOS_PAATOSKIRJE("tkt_paatoskirje", "paatos");
    /**
     * Built by createId, not the id passed in; getHeaderId returns the passed value with its
     * spaces kept.
     */
    private final String id;
    private final String headerId;
    private final String headerGroup;
    /**
     * Never null with the constructors shown, since the two-argument form supplies CLOSED.
     */
    private final DefaultStatus visibility;

    /**
     * Constants given only an id and a group start CLOSED.
     */
    private UISection(String id, String group) {
        this(id, group, DefaultStatus.CLOSED);
    }

    private UISection(String id, String group, DefaultStatus visibility) {
        headerId = id;
        headerGroup = group;
        this.visibility = visibility;
        // Assigned last, but createId reads only its arguments, so the order of these assignments
        // does not matter.
        this.id = createId(id, group);
    }

    // Puts the group after the "tkt_" prefix and replaces spaces with underscores
    private String createId(String id, String group) {
        // Example: id tkt_viimeisimmat tapahtumat with group vasen_palsta becomes
        // tkt_vasen_palsta_viimeisimmat tapahtumat after the insert, and
        // tkt_vasen_palsta_viimeisimmat_tapahtumat after the replace.
        StringBuilder sb = new StringBuilder(id);
        // The insert position is fixed at four characters and the prefix is not checked, so an id
        // shorter than four characters throws StringIndexOutOfBoundsException and any other id
        // gets the group after its fourth character.
        sb.insert("tkt_".length(), group + "_");
        // Only spaces change; underscores already in the group stay as they are.
        return sb.toString().replace(' ', '_');
    }

    public String getId() {
        return id;
    }

    public String getHeaderId() {
        return headerId;
    }

    public String getHeaderGroup() {
        return headerGroup;
    }

    /**
     * This is the built-in default; the value in effect at runtime is read through
     * UISettings.getVisibility.
     */
    public DefaultStatus getVisibility() {
        return visibility;
    }

}
