/*
 * Reaches LokasiActivity the way a user does, through the launcher screen and MainActivity's
 * location button. It then presses a check button and waits for the answer to fill the result
 * view. The tests cover a found record with its bold labels, the map intent built from its
 * coordinates, clearing and going up, an unknown ID, a lost server and IDs of the wrong length.
 */
package com.meldevex.listrik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** With clb "100": the location through the app's API, the map link, clear and up. */
public class LokasiApiTest extends AppTestBase {

    /**
     * The full start runs the launcher screen first, so the saved configuration is in place when
     * LokasiActivity opens.
     */
    static LokasiActivity openLokasi(String idpel) throws Exception {
        MainActivity main = startApp();
        ((EditText) main.findViewById(R.id.input_idpel_main)).setText(idpel);
        main.findViewById(R.id.tombol_lokasi_main).performClick();
        return launch(shadowOf(main).getNextStartedActivity());
    }

    static TextView check(LokasiActivity lokasi, int button) throws Exception {
        TextView content = lokasi.findViewById(R.id.content_hasil_lokasi);
        lokasi.findViewById(button).performClick();
        // The answer arrives from a background task; if it never does, waitUntil gives up after
        // about 10 s and the assertions that follow fail.
        waitUntil(() -> content.getText().toString().trim().length() > 0);
        return content;
    }

    @Test
    public void locationMapLinkClearAndUp() throws Exception {
        LokasiActivity lokasi = openLokasi("512345678901");
        assertEquals("512345678901", ((EditText) lokasi.findViewById(R.id.input_idpel_lokasi)).getText().toString());
        // With clb "100" only the API check button is usable; LokasiMobileTest, with "200",
        // asserts the reverse.
        assertFalse(lokasi.findViewById(R.id.tombol_cek_lokasi_app).isEnabled());

        TextView content = check(lokasi, R.id.tombol_check_lokasi);
        assertEquals("ID Pelanggan : 512345678901", ((TextView) lokasi.findViewById(R.id.judul_hasil_lokasi)).getText().toString());
        assertEquals("\nNama pelanggan: BUDI SANTOSO\nNomer meter (kWh): 45123456789\nAlamat pelanggan: JL MERDEKA NO 10"
                + "\nTarif daya: R1/1300\nKoordinat X: -6.917464\nKoordinat Y: 107.619123\nNama Unit Pelaksana: ULP BANDUNG BARAT"
                + "\nAlamat Unit Pelaksana: JL ASIA AFRIKA NO 63\nKelurahan/Desa: BRAGA\nKecamatan: SUMUR BANDUNG"
                + "\nKabupaten/Kota: KOTA BANDUNG\nProvinsi: JAWA BARAT\n", content.getText().toString());
        Spanned shown = (Spanned) content.getText();
        StyleSpan[] bold = shown.getSpans(0, shown.length(), StyleSpan.class);
        // One bold span per label, colon included: this record has twelve labels.
        assertEquals(12, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("Nama pelanggan:", shown.subSequence(shown.getSpanStart(bold[0]), shown.getSpanEnd(bold[0])).toString());

        lokasi.findViewById(R.id.btn_scan_bc_lokasi).performClick();
        Intent map = shadowOf(lokasi).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The destination is X then Y from the record, with the comma between them encoded as %2C.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=-6.917464%2C107.619123", map.getDataString());

        lokasi.findViewById(R.id.btn_clear_lokasi).performClick();
        assertEquals("", ((TextView) lokasi.findViewById(R.id.input_idpel_lokasi)).getText().toString());
        assertEquals("", ((TextView) lokasi.findViewById(R.id.judul_hasil_lokasi)).getText().toString());
        assertEquals("", content.getText().toString());

        shadowOf(lokasi).clickMenuItem(android.R.id.home);
        assertTrue(lokasi.isFinishing());
    }

    @Test
    public void unknownIdShowsTheErrorAndNoAnswerLetsTheCheckBeTappedAgain() throws Exception {
        LokasiActivity lokasi = openLokasi("599999999999");
        TextView content = check(lokasi, R.id.tombol_check_lokasi);
        // The error goes into the result view, not a toast, and the button is enabled again.
        assertEquals("\nPesan Eror: ID Pelanggan salah !!! Atau server sedang error !!! Silahkan cek lagi.\n", content.getText().toString());
        assertTrue(lokasi.findViewById(R.id.tombol_check_lokasi).isEnabled());

        stopStandIns();
        lokasi.findViewById(R.id.tombol_check_lokasi).performClick();
        String timeOut = "Request Time Out 2, silahkan tekan lagi tombol Cek Lokasi di atas.";
        // Polls on the toast because the result view still holds the earlier error text and so
        // can't signal the new answer.
        waitUntil(() -> timeOut.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(timeOut, ShadowToast.getTextOfLatestToast());
        assertTrue(lokasi.findViewById(R.id.tombol_check_lokasi).isEnabled());
        assertFalse(lokasi.findViewById(R.id.tombol_cek_lokasi_app).isEnabled());
    }

    @Test
    public void idOfWrongLengthIsNotSent() throws Exception {
        // Ten and fourteen digits, either side of the twelve of the IDs that get answers; each
        // must give exactly one toast and leave the button enabled, and reset starts the next
        // count from zero.
        for (String idpel : new String[] {"5123456789", "51234567890123"}) {
            LokasiActivity lokasi = openLokasi(idpel);
            lokasi.findViewById(R.id.tombol_check_lokasi).performClick();
            assertEquals("Masukkan data ID Pelanggan dengan benar.", ShadowToast.getTextOfLatestToast());
            assertEquals(1, ShadowToast.shownToastCount());
            assertTrue(lokasi.findViewById(R.id.tombol_check_lokasi).isEnabled());
            ShadowToast.reset();
        }
    }
}
