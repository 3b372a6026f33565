package com.zalmevel.verupgrade.formmode.exttools.impexp.exp.service;

import com.zalmevel.verupgrade.formmode.setup.ModeRightInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ModeRightThread {
    public long modeId ;

    @Autowired
    ModeRightInfo modeRightInfo;

    /**
     * Copies modeId into its own ModeRightInfo (a prototype) first, because its resetModeRight
     * reads that field instead of taking a parameter.
     */
    public void resetModeRight(){
        modeRightInfo.setModeId(modeId);
        modeRightInfo.resetModeRight();
    }
    public void setModeId(long modeId){
        this.modeId = modeId;
    }
}
