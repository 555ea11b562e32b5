/*
 * Runs the LokasiApiTest flow with the app-service switch set the other way, pressing the second
 * check button and expecting the record the mobile service's answer carries.
 */
package com.meldevex.listrik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

/** With clb "200": the AES-encrypted record from the mobile service over TLS. */
public class LokasiMobileTest extends AppTestBase {

    @Before
    public void pickMobileService() {
        // Takes effect even though the base class has already started the servers, since they read
        // this property afresh on each request.
        System.setProperty("stub.clb", "200");
    }

    @Test
    public void decryptedLocationAndMapLink() throws Exception {
        LokasiActivity lokasi = LokasiApiTest.openLokasi("512345678901");
        assertFalse(lokasi.findViewById(R.id.tombol_check_lokasi).isEnabled());
        TextView content = LokasiApiTest.check(lokasi, R.id.tombol_cek_lokasi_app);
        // Unlike the API record, this one adds an RT/RW line and prefixes the address with "- ",
        // and its last three fields are shown as "-".
        assertEquals("\nNama pelanggan: BUDI SANTOSO\nNomer meter (kWh): 45123456789\nAlamat pelanggan: - JL MERDEKA NO 10"
                + "\nRT/RW: 003/005\nTarif daya: R1/1300\nKoordinat X: -6.917464\nKoordinat Y: 107.619123"
                + "\nNama Unit Pelaksana: ULP BANDUNG BARAT\nAlamat Unit Pelaksana: JL ASIA AFRIKA NO 63\nKelurahan/Desa: BRAGA"
                + "\nKecamatan: -\nKabupaten/Kota: -\nProvinsi: -\n", content.getText().toString());

        lokasi.findViewById(R.id.btn_scan_bc_lokasi).performClick();
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=-6.917464%2C107.619123",
                shadowOf(lokasi).getNextStartedActivity().getDataString());
    }

    @Test
    public void notFoundShowsTheError() throws Exception {
        LokasiActivity lokasi = LokasiApiTest.openLokasi("599999999999");
        TextView content = LokasiApiTest.check(lokasi, R.id.tombol_cek_lokasi_app);
        assertEquals("\nPesan Eror: ID Pelanggan salah !!! Atau server sedang error !!! Silahkan cek lagi.\n", content.getText().toString());
        // After the not-found answer the mobile check button is enabled again for a retry.
        assertTrue(lokasi.findViewById(R.id.tombol_cek_lokasi_app).isEnabled());
    }
}
