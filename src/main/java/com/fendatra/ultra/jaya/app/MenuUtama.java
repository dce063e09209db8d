package com.fendatra.ultra.jaya.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendatra.ultra.jaya.app.ofline.OflineActivity;
import com.fendatra.ultra.jaya.app.ofline.SycnActivity;

/**
 * The main menu after login: who is logged in, the checked-in outlet, and the app's jobs.
 */
public class MenuUtama extends AppCompatActivity {

    @BindView(R.id.ket_anda)
    TextView ket_anda;
    @BindView(R.id.nama_outlet)
    TextView nama_outlet;

    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_utama);
        ButterKnife.bind(this);
        session = new SessionManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSession();
    }

    private void showSession() {
        ket_anda.setText("Anda login sebagai : " + session.getNamaUser());
        nama_outlet.setText(StringUtils.isBlank(session.getIDOutlet())
                ? "Belum check in di outlet" : "Outlet : " + session.getNamaOutlet());
    }

    @OnClick(R.id.cekin)
    public void cekin() {
        startActivity(new Intent(this, CheckIn.class));
    }

    @OnClick(R.id.cekout)
    public void cekout() {
        if (StringUtils.isBlank(session.getIDOutlet())) {
            Toast.makeText(this, "Anda belum check in di outlet.", Toast.LENGTH_SHORT).show();
            return;
        }
        new CheckIn.KirimAbsen(this, true, new Runnable() {
            public void run() {
                session.setIDOutlet("");
                session.setNamaOutlet("");
                showSession();
            }
        }).execute(CheckIn.absen(this, session.getIDOutlet(), "CO", ""));
    }

    @OnClick(R.id.tvSick)
    public void onSick() {
        AlertDialog.Builder alertt = new AlertDialog.Builder(this);
        alertt.setTitle("SAKIT");
        final EditText etKet = new EditText(this);
        etKet.setHint("Keterangan Sakit");
        alertt.setView(etKet);
        alertt.setPositiveButton("KIRIM", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                new CheckIn.KirimAbsen(MenuUtama.this, false, new Runnable() {
                    public void run() {
                    }
                }).execute(CheckIn.absen(MenuUtama.this, session.getIDOutlet(), "SAKIT", etKet.getText().toString()));
            }
        });
        alertt.setNegativeButton("BATAL", null);
        alertt.show();
    }

    @OnClick(R.id.tvSlipGaji)
    public void slipGajiClick() {
        startActivity(new Intent(this, SlipGajiActivity.class));
    }

    @OnClick(R.id.tvDownloadData)
    public void onSycnClick() {
        startActivity(new Intent(this, SycnActivity.class));
    }

    @OnClick(R.id.tvInbox)
    public void onIbox() {
        startActivity(new Intent(this, InboxActivity.class));
    }

    @OnClick(R.id.monitoring)
    public void monitoring() {
        startActivity(new Intent(this, OflineActivity.class));
    }

    @OnClick(R.id.bStockFacing)
    public void bStockFacing() {
        startActivity(new Intent(this, NewTabStockProductActivity2.class));
    }

    @OnClick(R.id.itenary)
    public void itenary() {
        startActivity(new Intent(this, MenuUtamaIntenary.class));
    }
}
