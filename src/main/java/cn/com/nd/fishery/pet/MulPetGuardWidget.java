/*
 * Holds the guard dogs of a pond as PetGuardWidget objects and forwards the move area, hit tests
 * and drawing to each of them. setPets rebuilds the list by pet ID so that existing widgets
 * survive a server refresh. The selected pet ID is kept here and passed to each dog's draw as a
 * flag.
 */
package cn.com.nd.fishery.pet;

import android.graphics.Canvas;

import cn.com.nd.fishery.bean.pet.FarmPet;
import cn.com.nd.game.frame.view.IDraw;

import java.util.ArrayList;
import java.util.List;

/**
 * 看守鱼塘的几只狗，在背景 xml 给出的遛狗区里走。点一只狗选中它（头上显示名字）。
 */
public class MulPetGuardWidget implements IDraw {
    /**
     * setPets replaces this with a new list rather than editing it, so dogs absent from the new
     * data are dropped.
     */
    private ArrayList<PetGuardWidget> guards = new ArrayList<PetGuardWidget>();
    private String selectedPetId;

    /**
     * 换成这些狗；原来就在的狗留着它的位置和状态（比如被打晕了）。新来的狗要等 setMoveArea 才出现。
     */
    public void setPets(List<FarmPet> pets) {
        ArrayList<PetGuardWidget> now = new ArrayList<PetGuardWidget>();
        for (FarmPet pet : pets) {
            PetGuardWidget g = getPetGuardWidget(pet.getID());
            if (g == null) {
                // A fresh widget starts at x −1, which makes draw skip it until setMoveArea
                // positions it.
                g = new PetGuardWidget(pet);
            } else {
                g.setPet(pet);
            }
            now.add(g);
        }
        guards = now;
    }

    public void setMoveArea(int left, int top, int right, int bottom) {
        for (PetGuardWidget g : guards) {
            g.setMoveArea(left, top, right, bottom);
        }
    }

    public boolean inRange(int x, int y) {
        for (PetGuardWidget g : guards) {
            if (g.inRange(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选中点到的狗，返回它的 ID；没点到狗时返回 null，原来选中的不变。
     */
    public String clickPet(int x, int y) {
        for (PetGuardWidget g : guards) {
            // When dogs overlap, the first one in list order wins.
            if (g.inRange(x, y)) {
                selectedPetId = g.getPetId();
                return selectedPetId;
            }
        }
        return null;
    }

    public String getSelectedPetId() {
        return selectedPetId;
    }

    public PetGuardWidget getPetGuardWidget(String id) {
        for (PetGuardWidget g : guards) {
            if (g.getPetId() != null && g.getPetId().equals(id)) {
                return g;
            }
        }
        return null;
    }

    public void draw(Canvas c) {
        for (PetGuardWidget g : guards) {
            g.draw(c, g.getPetId() != null && g.getPetId().equals(selectedPetId));
        }
    }
}
